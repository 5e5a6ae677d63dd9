package com.belvetec.targetprocess.entity.time.db;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.annotation.WorkerThread;

import com.belvetec.targetprocess.common.event.BusProvider;
import com.belvetec.targetprocess.entity.time.db.model.TimeTrackingData;
import com.belvetec.targetprocess.entity.time.event.TimeTrackingAbortedEvent;
import com.belvetec.targetprocess.entity.time.event.TimeTrackingStatusChangedEvent;
import com.belvetec.targetprocess.entity.time.model.TimeTrackingState;
import com.belvetec.targetprocess.entity.time.util.TimeTrackingUtils;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;

import java.math.BigDecimal;

import timber.log.Timber;

public class TimeTrackingDbManager {

    private static final String TAG = "TimeTrackingDbManager";

    /**
     * This is the file name of the Realm database. Changing it makes the app open a new, empty
     * database.
     */
    private static final String TABLE_NAME = "time_tracking.realm";
    /**
     * Must be raised, with a migration added to the configuration, whenever the stored fields of
     * TimeTrackingData change, or opening the existing file fails.
     */
    private static final int SCHEMA_VERSION = 1;

    /**
     * The Realm is opened on the calling thread and is confined to it, so the public methods must
     * be called from that thread. executeTransactionAsync also needs that thread to have a Looper.
     */
    public static TimeTrackingDbManager newInstance() {
        return new TimeTrackingDbManager(Realm.getInstance(createConfiguration()));
    }

    private static RealmConfiguration createConfiguration() {
        RealmConfiguration.Builder configBuilder = new RealmConfiguration.Builder();
        configBuilder.name(TABLE_NAME);
        configBuilder.schemaVersion(SCHEMA_VERSION);
        return configBuilder.build();
    }

    /**
     * The result may be null, e.g. when no tracking exists.
     */
    public interface TransactionCallback<T> {
        void onSuccess(@Nullable T result);
    }

    private Realm mRealm;

    private TimeTrackingDbManager(Realm realm) {
        mRealm = realm;
    }

    /**
     * Starts the time tracking for specified entity. The transaction is performed in worker thread, post on success
     * event of type {@link TimeTrackingStatusChangedEvent} and its status code is 1 (active).
     *
     * @param entityId   ID of the entity.
     * @param entityType type of the entity.
     * @param entityName name of the entity.
     */
    public void startTimeTracking(final long entityId, final String entityType, final String entityName) {
        Timber.tag(TAG).i("startTimeTracking for %d %s begin", entityId, entityType);
        // If the Sync step throws because a state check fails, Realm rolls the transaction back
        // and onSuccess never runs, so no status event is posted.
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Timber.tag(TAG).i("startTimeTracking for %d %s started in worker thread", entityId, entityType);
                // The timestamp is read when the transaction runs on the worker, not when this
                // method was called.
                startTimeTrackingSync(realm, entityId, entityType, entityName, getCurrentTimeMillisUTC());
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                Timber.tag(TAG).i("startTimeTracking for %d %s completed with success on thread %s", entityId,
                        entityType, Thread.currentThread().getName());
                BusProvider.getInstance().post(new TimeTrackingStatusChangedEvent(entityId, 1));
            }
        });
    }

    /**
     * Pauses active time tracking for specified entity.  The transaction is performed in worker thread, post on success
     * event of type {@link TimeTrackingStatusChangedEvent} and its status code is 0 (paused).
     *
     * @param entityId   ID of the entity.
     * @param entityName name of the entity.
     */
    public void pauseTimeTracking(final long entityId, final String entityName) {
        Timber.tag(TAG).i("pauseTimeTracking for %d begin", entityId);
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Timber.tag(TAG).i("pauseTimeTracking for %d started in worker thread", entityId);
                pauseTimeTrackingSync(realm, entityId, entityName, getCurrentTimeMillisUTC());
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                Timber.tag(TAG).i("pauseTimeTracking for %d completed with success on thread %s", entityId,
                        Thread.currentThread().getName());
                BusProvider.getInstance().post(new TimeTrackingStatusChangedEvent(entityId, 0));
            }
        });
    }

    /**
     * Resumes paused time tracking for specified entity. The transaction is performed in worker thread, post on success
     * event of type {@link TimeTrackingStatusChangedEvent} and its status code is 1 (active).
     *
     * @param entityId   ID of the entity.
     * @param entityName name of the entity.
     */
    public void resumeTimeTracking(final long entityId, final String entityName) {
        Timber.tag(TAG).i("resumeTimeTracking for %d begin", entityId);
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Timber.tag(TAG).i("resumeTimeTracking for %d started in worker thread", entityId);
                resumeTimeTrackingSync(realm, entityId, entityName, getCurrentTimeMillisUTC());
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                Timber.tag(TAG).i("resumeTimeTracking for %d is completed with success on thread %s", entityId,
                        Thread.currentThread().getName());
                BusProvider.getInstance().post(new TimeTrackingStatusChangedEvent(entityId, 1));
            }
        });
    }

    /**
     * Stops paused time tracking for specified entity. Tracking for the entity is just deleted. The transaction is
     * performed in worker thread, post on success event of type {@link TimeTrackingStatusChangedEvent} and its
     * status code is 2 (not started).
     *
     * @param entityId ID of the entity.
     */
    public void stopTimeTracking(final long entityId) {
        Timber.tag(TAG).i("stopTimeTracking for %d begin", entityId);
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Timber.tag(TAG).i("stopTimeTracking for %d started in worker thread", entityId);
                stopTimeTrackingSync(realm, entityId);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                Timber.tag(TAG).i("stopTimeTracking for %d is completed with success on thread %s", entityId,
                        Thread.currentThread().getName());
                BusProvider.getInstance().post(new TimeTrackingStatusChangedEvent(entityId, 2));
            }
        });
    }

    /**
     * Aborts active or paused time tracking for specified entity if the tracking exists. The tracking is deleted,
     * the transaction is performed in worker thread and then {@link TimeTrackingAbortedEvent} is sent in main thread.
     * The action is as silent as possible: it sends event only if the tracking was actually there.
     *
     * @param abortReason abort reason which is passed to {@link TimeTrackingAbortedEvent}.
     * @param entityId    ID of the entity.
     */
    public void abortTimeTrackingIfExists(final int abortReason, final long entityId) {
        Timber.tag(TAG).i("abortTimeTrackingIfExists for %d for reason %d begin", entityId, abortReason);
        // The handler is bound to the main looper rather than to the calling thread, so the event
        // arrives on the main thread wherever this was called from.
        final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Timber.tag(TAG).i("abortTimeTrackingIfExists for %d for reason %d started in worker thread", entityId, abortReason);
                final TimeTrackingData timeTrackingData = abortTimeTrackingIfExistsSync(realm, entityId);
                if (null != timeTrackingData) {
                    Timber.tag(TAG).i("abortTimeTrackingIfExists tracking was aborted for %d for reason %d", entityId, abortReason);
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Timber.tag(TAG).i("abortTimeTrackingIfExists completed successfully for %d for reason %d, " +
                                    "time tracking aborted event is sent from thread %s", entityId, abortReason,
                                    Thread.currentThread().getName());
                            // timeTrackingData is the unmanaged copy, so it can still be read on
                            // the main thread after its row is gone.
                            BusProvider.getInstance().post(new TimeTrackingAbortedEvent(abortReason, timeTrackingData));
                        }
                    });
                } else {
                    Timber.tag(TAG).i("abortTimeTrackingIfExists hasn't aborted for %d for reason %d: " +
                            "tracking wasn't started, nothing to abort", entityId, abortReason);
                }
            }
        });
    }

    /**
     * Updates time tracking for specified entity, moving it to a new entity ID. The transaction is performed in
     * worker thread.
     *
     * @param oldEntityId   previous ID of the tracked entity.
     * @param newEntityId   new ID of the tracked entity.
     * @param newEntityType type of the tracked entity.
     * @param newEntityName name of the tracked entity.
     */
    public void updateTimeTrackingData(final long oldEntityId,
                                       final long newEntityId,
                                       final String newEntityType,
                                       final String newEntityName) {
        Timber.tag(TAG).i("updateTimeTrackingData for %d to %d %s begin", oldEntityId, newEntityId, newEntityType);
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Timber.tag(TAG).i("updateTimeTrackingData for %d to %d %s started in worker thread", oldEntityId,
                        newEntityId, newEntityType);
                updateTimeTrackingDataSync(realm, oldEntityId, newEntityId, newEntityType, newEntityName);
            }
        });
    }

    /**
     * Gets current state of tracking for specified entity and the currently existing time tracking, then it returns
     * the data to specified callback putting it into a new instance of {@link TimeTrackingState}. The callback's
     * method {@link TransactionCallback#onSuccess(Object)} is invoked in main thread.
     *
     * @param entityId ID of the entity.
     * @param callback callback instance which gets the result.
     */
    public void getTimeTrackingState(final long entityId, @NonNull final TransactionCallback<TimeTrackingState> callback) {
        Timber.tag(TAG).i("getTimeTrackingState for %d begin", entityId);
        final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Timber.tag(TAG).i("getTimeTrackingState for %d started in worker thread", entityId);
                // Both reads return unmanaged copies, which is what lets them be handed over to
                // the main thread.
                final TimeTrackingData entityTimeTrackingData = getTimeTrackingDataSync(realm, entityId);
                Timber.tag(TAG).i("getTimeTrackingState for %d, entity time tracking data is retrieved", entityId);
                final TimeTrackingData currentTimeTrackingData = getCurrentTimeTrackingDataSync(realm);
                Timber.tag(TAG).i("getTimeTrackingState for %d, current time tracking data is retrieved", entityId);
                final TimeTrackingState resultState = new TimeTrackingState();
                // currentEntityData is null when this entity has no tracking. currentActiveData is
                // the single stored tracking, whichever entity it belongs to, and it may be
                // paused.
                resultState.currentEntityData = entityTimeTrackingData;
                resultState.currentActiveData = currentTimeTrackingData;
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Timber.tag(TAG).i("getTimeTrackingState for %d completed with success in thread %s", entityId,
                                Thread.currentThread().getName());
                        callback.onSuccess(resultState);
                    }
                });
            }
        });
    }

    /**
     * Gets currently existing time tracking data if there's any and returns it to specified callback. The callback's
     * method {@link TransactionCallback#onSuccess(Object)} is invoked in main thread.
     *
     * @param callback callback instance which gets the result.
     */
    public void getCurrentTimeTrackingData(@NonNull final TransactionCallback<TimeTrackingData> callback) {
        Timber.tag(TAG).i("getCurrentTimeTrackingData begin");
        final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Timber.tag(TAG).i("getCurrentTimeTrackingData in worker thread");
                final TimeTrackingData resultData = getCurrentTimeTrackingDataSync(realm);
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Timber.tag(TAG).i("getCurrentTimeTrackingData is completed with success on thread %s",
                                Thread.currentThread().getName());
                        callback.onSuccess(resultData);
                    }
                });
            }
        });
    }

    /**
     * Gets tracked hours for specified entity and returns it to specified callback. The callback's method
     * {@link TransactionCallback#onSuccess(Object)} is invoked in main thread.
     *
     * @param entityId ID of the entity.
     * @param callback callback instance which gets the result.
     */
    public void getCurrentTimeTrackingHours(final long entityId, @NonNull final TransactionCallback<BigDecimal> callback) {
        Timber.tag(TAG).i("getCurrentTimeTrackingHours for %d begin", entityId);
        final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Timber.tag(TAG).i("getCurrentTimeTrackingHours for %d started in worker thread", entityId);
                final TimeTrackingData timeTrackingData = getTimeTrackingDataSync(realm, entityId);
                final BigDecimal resultHrs;
                // The total covers time only up to the last pause, so time elapsed in an active
                // run since startTimestamp is not counted. A missing tracking or a non-positive
                // total gives zero.
                if (null == timeTrackingData || timeTrackingData.getTotalTimeMillis() <= 0) {
                    resultHrs = BigDecimal.ZERO;
                    Timber.tag(TAG).i("getCurrentTimeTrackingHours for %d fallback total time millis = %s", entityId,
                            null == timeTrackingData ? "null" : String.valueOf(timeTrackingData.getTotalTimeMillis()));
                } else {
                    resultHrs = TimeTrackingUtils.convertMillisToHrs(timeTrackingData.getTotalTimeMillis());
                }
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Timber.tag(TAG).i("getCurrentTimeTrackingHours for %d is completed successfully in thread %s",
                                entityId, Thread.currentThread().getName());
                        callback.onSuccess(resultHrs);
                    }
                });
            }
        });
    }

    /**
     * Deletes all time tracking data from DB. The transaction is performed in worker thread.
     */
    public void clearAllTimeTrackingData() {
        // No status event is posted, so listeners are not told that trackings were removed.
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                clearAllTimeTrackingDataSync(realm);
            }
        });
    }

    /**
     * Requires status 2 for this entity and an empty table, so even a paused tracking of another
     * entity blocks a start. This keeps at most one row stored. The new row has status 1,
     * startTimestamp set to now and a total of 0.
     */
    @VisibleForTesting
    @WorkerThread
    void startTimeTrackingSync(Realm realm, long entityId, String entityType, String entityName, long currentTimeMillis) {
        // status 2 means the tracking is not started
        if (2 != getTimeTrackingStateSync(realm, entityId)) {
            throw new IllegalArgumentException("Time tracking can't be started, as it is already started");
        }
        if (!isAbleToStartTimeTracking(realm)) {
            throw new IllegalArgumentException("Time tracking can't be started as another time tracking is active");
        }
        realm.insert(new TimeTrackingData(
                getNextId(realm), entityId, entityType, entityName, 1, currentTimeMillis, 0));
    }

    @WorkerThread
    private boolean isAbleToStartTimeTracking(Realm realm) {
        // Counts every row, paused or active.
        return realm.where(TimeTrackingData.class).count() == 0;
    }

    /**
     * Adds the running interval to the total and clears startTimestamp. Example: total 60000,
     * start 1000000, paused at 1090000 gives total 150000 and start 0.
     */
    @VisibleForTesting
    @WorkerThread
    void pauseTimeTrackingSync(Realm realm, long entityId, String entityName, long currentTimeMillis) {
        if (1 != getTimeTrackingStateSync(realm, entityId)) {
            throw new IllegalArgumentException("Time tracking can't be paused, as its status is not active");
        }
        // Cannot be null here, since status 1 means a row for this entity exists.
        TimeTrackingData timeTrackingData =
                realm.where(TimeTrackingData.class).equalTo("entityId", entityId).findFirst();
        timeTrackingData.setEntityId(entityId);
        timeTrackingData.setEntityName(entityName);
        timeTrackingData.setStatus(0);
        timeTrackingData.setTotalTimeMillis(timeTrackingData.getTotalTimeMillis() + currentTimeMillis -
                timeTrackingData.getStartTimestamp());
        timeTrackingData.setStartTimestamp(0);
        realm.insertOrUpdate(timeTrackingData);
    }

    /**
     * Requires this entity to be paused and no row to be active. The total is left as it is and
     * only a new start time is set, so the next pause adds on top of it.
     */
    @VisibleForTesting
    @WorkerThread
    void resumeTimeTrackingSync(Realm realm, long entityId, String entityName, long currentTimeMillis) {
        if (0 != getTimeTrackingStateSync(realm, entityId)) {
            throw new IllegalArgumentException("Time tracking can't be resumed, as its status is not paused");
        }
        if (!isAbleToResumeTimeTracking(realm)) {
            throw new IllegalArgumentException("Time tracking can't be resumed, as another time tracking is active");
        }
        TimeTrackingData timeTrackingData = realm.where(TimeTrackingData.class)
                .equalTo("entityId", entityId)
                .findFirst();
        timeTrackingData.setEntityName(entityName);
        timeTrackingData.setStatus(1);
        timeTrackingData.setStartTimestamp(currentTimeMillis);
        realm.insertOrUpdate(timeTrackingData);
    }

    /**
     * Only an active row blocks a resume, unlike a start, which is blocked by any row at all.
     */
    @WorkerThread
    private boolean isAbleToResumeTimeTracking(Realm realm) {
        long countActive = realm.where(TimeTrackingData.class)
                .equalTo("status", 1)
                .count();
        return countActive == 0;
    }

    /**
     * Deletes the row together with its accumulated total. An active tracking has to be paused
     * first.
     */
    @VisibleForTesting
    @WorkerThread
    void stopTimeTrackingSync(Realm realm, long entityId) {
        // only paused tracking (status 0) can be stopped
        if (0 != getTimeTrackingStateSync(realm, entityId)) {
            throw new IllegalArgumentException("Active/not started time tracking can't be stopped");
        }
        TimeTrackingData timeTrackingData =
                realm.where(TimeTrackingData.class).equalTo("entityId", entityId).findFirst();
        timeTrackingData.deleteFromRealm();
    }

    /**
     * Returns an unmanaged copy, because the managed object is invalid once deleted. Null means no
     * tracking existed and nothing was changed.
     */
    @Nullable
    @VisibleForTesting
    @WorkerThread
    TimeTrackingData abortTimeTrackingIfExistsSync(Realm realm, long entityId) {
        TimeTrackingData timeTrackingData =
                realm.where(TimeTrackingData.class).equalTo("entityId", entityId).findFirst();
        if (null != timeTrackingData) {
            // The copy has to be taken before deleteFromRealm.
            TimeTrackingData timeTrackingDataCopy = new TimeTrackingData(timeTrackingData);
            timeTrackingData.deleteFromRealm();
            return timeTrackingDataCopy;
        } else {
            return null;
        }
    }

    /**
     * Does nothing when oldEntityId has no tracking. Status, timestamps and total are kept, so a
     * running tracking keeps running under the new ID.
     */
    @VisibleForTesting
    @WorkerThread
    void updateTimeTrackingDataSync(Realm realm, long oldEntityId, long newEntityId, String newEntityType, String newEntityName) {
        TimeTrackingData timeTrackingData =
                realm.where(TimeTrackingData.class).equalTo("entityId", oldEntityId).findFirst();
        if (null == timeTrackingData) {
            return;
        }
        timeTrackingData.setEntityId(newEntityId);
        timeTrackingData.setEntityType(newEntityType);
        timeTrackingData.setEntityName(newEntityName);
        realm.insertOrUpdate(timeTrackingData);
    }

    /**
     * Returns the first stored row, whatever its entity or status. Since a start needs an empty
     * table, that is the only row.
     */
    @Nullable
    @VisibleForTesting
    @WorkerThread
    TimeTrackingData getCurrentTimeTrackingDataSync(Realm realm) {
        TimeTrackingData timeTrackingData = realm.where(TimeTrackingData.class).findFirst();
        return null == timeTrackingData ? null : new TimeTrackingData(timeTrackingData);
    }

    @Nullable
    @VisibleForTesting
    @WorkerThread
    TimeTrackingData getTimeTrackingDataSync(Realm realm, long entityId) {
        TimeTrackingData timeTrackingData =
                realm.where(TimeTrackingData.class).equalTo("entityId", entityId).findFirst();
        return null == timeTrackingData ? null : new TimeTrackingData(timeTrackingData);
    }

    /**
     * Status 2 is never stored; it stands for the absence of a row for the entity.
     */
    @WorkerThread
    private int getTimeTrackingStateSync(Realm realm, long entityId) {
        TimeTrackingData timeTrackingData =
                realm.where(TimeTrackingData.class).equalTo("entityId", entityId).findFirst();
        return null != timeTrackingData ? timeTrackingData.getStatus() : 2;
    }

    @VisibleForTesting
    @WorkerThread
    void clearAllTimeTrackingDataSync(Realm realm) {
        realm.delete(TimeTrackingData.class);
    }

    /**
     * IDs start at 0 on an empty table, where max returns null, and are otherwise the highest id +
     * 1, e.g. 5 when the highest is 4. The ID of a deleted row can be handed out again once that
     * row was the highest.
     */
    @WorkerThread
    private int getNextId(Realm realm) {
        try {
            Number max = realm.where(TimeTrackingData.class).max("id");
            if (max != null) {
                return max.intValue() + 1;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            return 0;
        }
        return 0;
    }

    /**
     * Epoch millis do not depend on the time zone, but a wall-clock change during a running
     * tracking shifts the total computed at pause.
     */
    private long getCurrentTimeMillisUTC() {
        return System.currentTimeMillis();
    }

    /**
     * Package-visible so tests can supply their own Realm.
     */
    @VisibleForTesting
    Realm getRealm() {
        return mRealm;
    }

}
