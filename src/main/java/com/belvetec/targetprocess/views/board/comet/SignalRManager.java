/*
 * Keeps a SignalR hub connection open over long polling for one board and turns the server's
 * change notifications into BoardModificationEvent posts on the main thread. The constructor wires
 * state and error callbacks, basic-auth credentials from Data, and a proxy for the "slice" hub;
 * start and stop then connect and disconnect. When the connection moves from Connecting to
 * Connected, subscribeBoard registers the "notifyChanged" handler and sends a Subscribe call that
 * describes the board's cells. Each notification's "Data" string is parsed into per-entry card
 * changes, mapped to create, delete or update, and posted to the bus through a main-looper
 * Handler.
 */
package com.belvetec.targetprocess.views.board.comet;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.event.BusProvider;
import com.belvetec.targetprocess.common.util.Formatter;
import com.belvetec.targetprocess.views.board.event.BoardModificationEvent;
import com.belvetec.targetprocess.views.board.model.BoardNotification;
import com.belvetec.targetprocess.views.board.request.BoardSliceRequest;
import com.belvetec.targetprocess.views.board.utils.BoardUtils;
import com.belvetec.targetprocess.views.board.utils.DefinitionBuilder;
import com.belvetec.targetprocess.views.main.model.ViewsMenuItemData;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import microsoft.aspnet.signalr.client.Action;
import microsoft.aspnet.signalr.client.ConnectionState;
import microsoft.aspnet.signalr.client.ErrorCallback;
import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.StateChangedCallback;
import microsoft.aspnet.signalr.client.http.BasicAuthenticationCredentials;
import microsoft.aspnet.signalr.client.http.android.AndroidBase64Encoder;
import microsoft.aspnet.signalr.client.hubs.HubConnection;
import microsoft.aspnet.signalr.client.hubs.HubProxy;
import microsoft.aspnet.signalr.client.transport.LongPollingTransport;

import timber.log.Timber;

public class SignalRManager {

    public static final String TAG = "SignalRManager";

    /**
     * Created once in init; start and stop both act on this same connection.
     */
    private HubConnection mConnection;
    private HubProxy mProxy;

    /**
     * Bound to the main looper, so bus posts made from the receive handler are delivered on the UI
     * thread.
     */
    private Handler mHandler;

    private ViewsMenuItemData mBoardData;

    public SignalRManager(ViewsMenuItemData boardData) {
        mBoardData = boardData;
        mHandler = new Handler(Looper.getMainLooper());
        init();
    }

    public void start() {
        Logger logger = new SignalRLogger();
        // Long polling is chosen explicitly instead of letting the client pick a transport; the
        // logger passed here discards every message.
        mConnection.start(new LongPollingTransport(logger));
    }

    public void stop() {
        mConnection.disconnect();
    }

    private void init() {
        mConnection = createHubConnection();

        mConnection.stateChanged(new StateChangedCallback() {
            @Override
            public void stateChanged(ConnectionState oldState, ConnectionState newState) {
                Timber.tag(TAG).d("stateChanged %s -> %s", oldState, newState);

                // Only this exact transition subscribes, so other transitions into Connected, such
                // as from Reconnecting, do not call subscribeBoard again.
                if (oldState == ConnectionState.Connecting && newState == ConnectionState.Connected) {
                    subscribeBoard();
                }
            }
        });

        mConnection.error(new ErrorCallback() {
            @Override
            public void onError(Throwable throwable) {
                Timber.tag(TAG).e(throwable, "onError %s", throwable.getLocalizedMessage());
            }
        });

        // Credentials are set on the constructor path, before start can be called, so the first
        // connection request already carries them.
        BasicAuthenticationCredentials auth = new BasicAuthenticationCredentials(Data.getLogin(), Data.getPassword(), new AndroidBase64Encoder());
        mConnection.setCredentials(auth);

        mProxy = mConnection.createHubProxy("slice");
    }

    private HubConnection createHubConnection() {
        Uri uri = Uri.parse(Data.getHost());
        // Adds a "notifications" path segment to the configured host, keeping any path the host
        // already has.
        Uri connectionUri = uri.buildUpon().appendPath("notifications").build();
        String connectionUrl = connectionUri.toString();
        return new HubConnection(connectionUrl);
    }

    private void subscribeBoard() {
        // The handler is registered before Subscribe is invoked, so notifications that arrive
        // right after subscribing are handled.
        mProxy.subscribe("notifyChanged").addReceivedHandler(new Action<JsonElement[]>() {
            @Override
            public void run(JsonElement[] jsonElements) throws Exception {
                processNotifications(jsonElements);
            }
        });

        JsonObject params = new JsonObject();
        // The definition targets the board's cells, with the acid resolved from the same board
        // data.
        params.add("Definition", DefinitionBuilder.get(BoardUtils.resolveAcidForBoard(mBoardData), mBoardData,
                BoardSliceRequest.Target.CELLS));
        params.addProperty("Base64", true);
        params.addProperty("acceptPartialNotifications", true);

        JsonObject subscription = new JsonObject();
        subscription.add("Parameters", params);
        // The subscription id and the client id are both fresh random UUIDs on every subscribe, so
        // no id is reused across connections.
        subscription.addProperty("Id", UUID.randomUUID().toString());
        subscription.addProperty("ClientId", "clientid/" + UUID.randomUUID().toString());

        mProxy.invoke("Subscribe", subscription);
    }

    private void processNotifications(JsonElement[] jsonElements) throws IOException {
        // Each notification carries its modifications as a JSON string in "Data"
        for (JsonElement element : jsonElements) {
            JsonObject obj = element.getAsJsonObject();
            JsonElement data = obj.get("Data");

            Gson g = new Gson();
            Type genericType = new TypeToken<ArrayList<BoardModificationData>>() {
            }.getType();
            // "Data" holds JSON as a string and must be parsed a second time; a null or empty
            // result skips that notification.
            ArrayList<BoardModificationData> result = g.fromJson(data.getAsString(), genericType);
            if (result == null || result.isEmpty()) {
                continue;
            }

            for (int i = 0; i < result.size(); i++) {
                // A new list for each entry, so each posted Runnable captures only its own
                // changes; the event is posted even when none of the entry's items are cards,
                // carrying an empty list.
                List<BoardModificationEvent.ModificationData> modificationData = new ArrayList<>();

                for (int j = 0; j < result.get(i).items.size(); j++) {
                    // Only items whose location equals "card", ignoring case, become events.
                    if (!"card".equalsIgnoreCase(result.get(i).items.get(j).location)) {
                        continue;
                    }

                    BoardModificationEvent.ModificationType modificationType;
                    switch (result.get(i).items.get(j).modification) {
                        case "Added":
                            modificationType = BoardModificationEvent.ModificationType.CREATE;
                            break;
                        case "Deleted":
                        // Both deletion and leaving the board slice are reported as DELETE.
                        case "NotInSlice":
                            modificationType = BoardModificationEvent.ModificationType.DELETE;
                            break;
                        case "Updated":
                            modificationType = BoardModificationEvent.ModificationType.UPDATE;
                            break;
                        default:
                            Timber.tag(TAG).w("Cannot process SignalR notification. Unknown modification type = %s", result.get(i).items.get(j).modification);
                            // This continue moves on to the next item, dropping an unknown
                            // modification without stopping the rest.
                            continue;
                    }

                    // The same string is parsed again as raw JSON and indexed with the same i and
                    // j as the typed list, so the cells taken here are the raw "data" object of
                    // that same item, sent alongside its typed form.
                    JsonArray array = g.fromJson(data.getAsString(), JsonArray.class);
                    JsonObject jsonWrapperCard = array.get(i).getAsJsonObject();
                    JsonArray jsonCardsArray = jsonWrapperCard.get("items").getAsJsonArray();
                    JsonObject jsonCard = jsonCardsArray.get(j).getAsJsonObject();
                    JsonObject jsonCardCells = jsonCard.get("data").getAsJsonObject();

                    // Dates in the typed card data are passed to the shared Formatter before that
                    // data goes into the event.
                    Formatter.getInstance().formatDates(result.get(i).items.get(j).data.data);

                    modificationData.add(new BoardModificationEvent.ModificationData(modificationType, result.get(i).items.get(j).x, result.get(i).items.get(j).y, result.get(i).items.get(j).data, jsonCardCells));
                }

                // Posting through mHandler moves the bus post onto the main thread, giving one
                // event per entry in the notification.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BusProvider.getInstance().post(new BoardModificationEvent(modificationData));
                    }
                });
            }
        }
    }

    /**
     * Gson target for one entry of the "Data" array; only its "items" list is read.
     */
    private class BoardModificationData {
        public List<BoardNotification> items;
    }

    /**
     * Fills the transport's Logger parameter while producing no output.
     */
    private class SignalRLogger implements Logger {
        @Override
        public void log(String s, LogLevel logLevel) {
            // SignalR client logging is discarded
        }
    }
}
