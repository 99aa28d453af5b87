/*
 * Records a spoken note and sends it to each connected Wear node. onCreate builds a Wearable-API
 * client and starts speech recognition right away with request code 0, while the client connects
 * in onStart and disconnects in onStop. A successful recognition passes the first transcription to
 * SendNoteTask, whose worker thread awaits the node list and sends the note bytes on
 * MessagePaths.NOTE to each node. Each send result shows a success or failure confirmation and
 * finishes the activity. A cancelled recognition, or zero connected nodes, also ends the activity.
 */
package net.obrevan.minigroup.workingtime.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.wearable.activity.ConfirmationActivity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import net.obrevan.minigroup.workingtime.shared.MessagePaths;

public class NoteActivity extends Activity {

    GoogleApiClient apiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(new NoteConnectionCallbacks(this))
                .addOnConnectionFailedListener(new NoteConnectionFailedListener(this))
                .addApi(Wearable.API)
                .build();
        // asks for the note through voice recognition
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // The free-form model is meant for dictation, not short search queries.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.apiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.apiClient.disconnect();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 0 matches the request started in onCreate; a cancelled or failed recognition
        // finishes the activity without sending anything.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // gets text from Intent result (voice recognition results)
            ArrayList<String> results = data.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS);
            // The recognizer orders its matches by confidence, so index 0 is the best
            // transcription.
            new SendNoteTask(NoteActivity.this, results.get(0))
                    .execute();
        } else {
            finish();
        }
    }

    final Collection<String> getNodeIds() {
        HashSet<String> results = new HashSet<>();
        // await blocks the calling thread; this only runs from SendNoteTask's doInBackground.
        NodeApi.GetConnectedNodesResult nodesResult = Wearable.NodeApi.getConnectedNodes(this.apiClient).await();
        List<Node> nodes = nodesResult.getNodes();
        for (Node node : nodes) {
            results.add(node.getId());
        }
        return results;
    }

    private void showConfirmation(int animationType, String message) {
        Intent myIntent = new Intent(NoteActivity.this, ConfirmationActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("animation_type", animationType)
                .putExtra("message", message);
        startActivity(myIntent);
    }

    private void sendMessage(String nodeid, String note) {
        // getBytes uses the platform default charset, which is UTF-8 on Android, so the receiver
        // must decode the bytes the same way.
        PendingResult<MessageApi.SendMessageResult> results = Wearable.MessageApi.sendMessage(this.apiClient, nodeid,
                MessagePaths.NOTE,
                note.getBytes());

        results.setResultCallback(new NoteMessageCallback(this));
    }

    /**
     * One instance is attached to each send. With two nodes, two results arrive, and each one
     * shows its own confirmation and calls finish.
     */
    private class NoteMessageCallback implements ResultCallback<MessageApi.SendMessageResult> {

        Activity activity;

        public NoteMessageCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(MessageApi.SendMessageResult sendMessageResult) {
            // Success here means the message was handed to the node; it says nothing about what
            // the receiver did with it.
            if (sendMessageResult.getStatus().isSuccess())
                ((NoteActivity) this.activity).showConfirmation(ConfirmationActivity.SUCCESS_ANIMATION, "Note sent");
            else
                ((NoteActivity) this.activity).showConfirmation(ConfirmationActivity.FAILURE_ANIMATION, "Note not sent");
            ((NoteActivity) this.activity).finish();
        }
    }

    /**
     * With no connected nodes nothing is sent; the failure is shown and the activity finishes.
     */
    private class SendNoteTask extends AsyncTask<Void, Void, Void> {
        Activity activity;
        /**
         * The single best transcription, copied from the recognizer result before the task starts.
         */
        String note;

        public SendNoteTask(Activity activity, String note) {
            super();
            this.activity = activity;
            this.note=note;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Blocks this worker thread until the node list is known, which is why the lookup runs
            // inside the task and not in onActivityResult.
            Collection<String> nodeIds = getNodeIds();
            // Each send returns at once; its result arrives later through NoteMessageCallback.
            for(String nodeId : nodeIds){
            ((NoteActivity) this.activity).sendMessage(nodeId,
                    this.note);
                }
            if (nodeIds.isEmpty()) {
                ((NoteActivity) this.activity).showConfirmation(ConfirmationActivity.FAILURE_ANIMATION, "Note not sent");
                this.activity.finish();
            }

            // There is no onPostExecute. Completion is signalled only through the message
            // callbacks or the empty-node branch above.
            return null;
        }

    }
}
