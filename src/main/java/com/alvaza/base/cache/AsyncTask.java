package com.alvaza.base.cache;
import app.ads.task.AppPromotionController;
import java.util.List;

public abstract class AsyncTask<Params, Progress, Result> {
    public List<AppPromotionController.PromotionApp> doInBackground(Void... params) {
        return null;
    }
    public void onPostExecute(Object obj) {
    }
    public void onPreExecute() {
    }
    public boolean isRunning() {
        return false;
    }
}
