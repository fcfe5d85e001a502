package app.ads.data;

public interface AdExtra {



}
