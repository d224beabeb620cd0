/*
 * Listens for push messages through a broadcast receiver that is only registered when
 * broadcastPush is true, and logs each message's JSON payload. registerReceivers and
 * unregisterReceivers bracket the receiver's lifetime on the stored context, and resetIntentValues
 * strips a push event marker from an Intent.
 */
package es.sytenex.rtve_news.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.arellomobile.android.push.BasePushMessageReceiver;

public class PushNotificationsPresenter  {

    Context context;
    boolean broadcastPush;

    PushNotificationsPresenter(Context context, boolean broadcastPush) {
        this.context = context;
        this.broadcastPush = broadcastPush;
    }

    public void registerReceivers()	{
        // The action is scoped by package name, for example package a.b listens for
        // a.b.action.PUSH_MESSAGE_RECEIVE.
        IntentFilter intentFilter = new IntentFilter(context.getPackageName() + ".action.PUSH_MESSAGE_RECEIVE");

        if(broadcastPush) {
            // Only senders holding the package's C2D_MESSAGE permission are delivered; a null
            // scheduler makes the receiver run on the main thread.
            context.registerReceiver(mReceiver, intentFilter,
                    context.getPackageName() + ".permission.C2D_MESSAGE", null);
        }

    }


    public void unregisterReceivers() {
        // Exceptions are swallowed so this is harmless when broadcastPush was false and the
        // receiver was never registered.
        try {
            context.unregisterReceiver(mReceiver);
        }
        catch (Exception e) {
            // pass.
        }


        try {
            context.unregisterReceiver(mReceiver);
        }
        catch (Exception e) {
            //pass through
        }
    }


    /**
     * Push message receiver
     */
    private BroadcastReceiver mReceiver = new BasePushMessageReceiver() {
        @Override
        protected void onMessageReceive(Intent intent) {
            //The extra contains the JSON payload of the push notification.
            doOnMessageReceive(intent.getExtras().getString("pw_data_json_string"));
        }
    };




    GetTagsListenerImp tagsListenerImp = new GetTagsListenerImp();






    /**
     * Place code to handle the received notifications here
     * @param message
     */
    private void doOnMessageReceive(String message) {

        // Handling stops at a debug log of the raw payload string.
        Log.d("PUSHWOOS",message);
    }



    /**
     * Resets the intent values
     * @param intent
     */
    public void resetIntentValues(Intent intent) {

        // Only the first matching extra in this order is removed per call; an intent with both
        // PUSH_RECEIVE_EVENT and REGISTER_EVENT keeps REGISTER_EVENT.
        if (intent.hasExtra("PUSH_RECEIVE_EVENT")) {

            intent.removeExtra("PUSH_RECEIVE_EVENT");

        } else if (intent.hasExtra("REGISTER_EVENT")) {

            intent.removeExtra("REGISTER_EVENT");

        } else if (intent.hasExtra("UNREGISTER_EVENT")) {


            intent.removeExtra("UNREGISTER_EVENT");

        } else if (intent.hasExtra("REGISTER_ERROR_EVENT")) {

            intent.removeExtra("REGISTER_ERROR_EVENT");

        } else if (intent.hasExtra("UNREGISTER_ERROR_EVENT")) {

            intent.removeExtra("UNREGISTER_ERROR_EVENT");

        }
    }





}
