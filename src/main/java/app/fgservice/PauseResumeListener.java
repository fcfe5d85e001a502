/*
 * Passes a foreground service start outcome to a StartResultCallback, reporting true on success
 * and false on failure.
 */
package app.fgservice;

public class PauseResumeListener implements ForegroundServiceStarter.ForegroundServiceConnection.StartListener
{
    /**
     * The only state kept; the ForegroundServiceStarter passed to the constructor is not stored.
     */
    public final ForegroundServiceStarter.StartResultCallback owner;

    public
    PauseResumeListener( final ForegroundServiceStarter owner_,
                         final ForegroundServiceStarter.StartResultCallback  owner_callback)
    {
        this.owner = owner_callback;
    }

    @Override
    public void onFailure()
    {
        owner.onResult( false );
    }

    @Override
    public void onSuccess()
    {
        owner.onResult( true );
    }
}
