package app.ads.data;

public interface AdOption {

}
