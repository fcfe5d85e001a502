/*
 * The callback each registered sender implements to receive one impression's data.
 */
package g.r.a.r.revenue;

public interface ImpressionListener {
    void onImpression(IlrdController.ImpressionData impressionData);
}
