/*
 * Sends an update request and reduces the reply to a status, either on the calling thread through
 * send or in the background through sendAsync. sendAsync wraps each call in a fresh SendTask,
 * which runs send off the calling thread and reports to an optional listener, with onStart before
 * the work and onResult with the status after it.
 */
package app.update;

import android.os.AsyncTask;

public class UpdateSender extends UpdateExecutor {

    public interface SendListener {

        void onStart();

        void onResult(UpdateResponse.UpdateStatus status);

    }

    /**
     * AsyncTask calls onPreExecute first, then doInBackground on a worker thread, then
     * onPostExecute with the status that doInBackground returned.
     */
    private class SendTask extends AsyncTask<Integer, Integer, UpdateResponse.UpdateStatus> {

        private UpdateRequest request;
        private SendListener listener;

        public SendTask(UpdateRequest request, SendListener listener) {
            this.request = request;
            this.listener = listener;
        }

        protected UpdateResponse.UpdateStatus sendInBackground(Integer... param) {
            return send(request);
        }

        protected void notifyResult(UpdateResponse.UpdateStatus result) {
            if (listener != null)
                listener.onResult(result);
        }

        @Override
        protected UpdateResponse.UpdateStatus doInBackground(Integer... param) {
            return sendInBackground(param);
        }

        @Override
        protected void onPostExecute(UpdateResponse.UpdateStatus result) {
            notifyResult(result);
        }

        @Override
        protected void onPreExecute() {
            if (listener != null)
                listener.onStart();
        }

    }

    private static final String TAG = UpdateSender.class.getName();

    public void sendAsync(UpdateRequest request, SendListener listener) {
        try {
            new SendTask(request, listener).execute();
        } catch (Exception e) {
            // If starting the task throws, the listener still receives FAIL, so its caller is not
            // left waiting for a result.
            Logger.error(TAG, "", e);
            if (listener != null)
                listener.onResult(UpdateResponse.UpdateStatus.FAIL);
        }
    }

    public UpdateResponse.UpdateStatus send(UpdateRequest request) {
        UpdateResponse response = execute(request, UpdateResponse.class);
        // A null response counts as FAIL instead of causing a NullPointerException.
        return response != null ? response.status : UpdateResponse.UpdateStatus.FAIL;
    }

}
