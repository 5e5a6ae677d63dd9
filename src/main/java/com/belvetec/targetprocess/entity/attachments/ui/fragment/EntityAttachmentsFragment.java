/*
 * Shows an entity's attachments in a list sorted newest first and lets the user open one for
 * preview, download it with the system DownloadManager, delete it after a confirmation dialog, or
 * add a new one from the gallery or the camera. The entity id, type and attachment list arrive as
 * fragment arguments and are restored from saved state after recreation. Adding a file runs in two
 * hops: a gallery or camera activity returns through onActivityResult, which resolves a local file
 * path and sends an UploadFileRequest whose listener inserts the new items at the top of the
 * adapter. Actions that need storage permission on runtime-permission platforms park their work
 * and resume in onRequestPermissionsResult, matched by the same request codes.
 */
package com.belvetec.targetprocess.entity.attachments.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Attachment;
import com.belvetec.targetprocess.common.data.model.User;
import com.belvetec.targetprocess.common.ui.BackStackCallback;
import com.belvetec.targetprocess.common.ui.fragment.BaseFragment;
import com.belvetec.targetprocess.common.util.Authorizer;
import com.belvetec.targetprocess.common.util.RuntimePermissionsHelper;
import com.belvetec.targetprocess.common.util.Utils;
import com.belvetec.targetprocess.entity.attachments.request.DeleteAttachmentRequest;
import com.belvetec.targetprocess.entity.attachments.request.UploadFileRequest;
import com.belvetec.targetprocess.entity.attachments.ui.adapter.AttachmentsAdapter;
import com.belvetec.targetprocess.entity.main.util.EntityUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

/**
 * The hosting context must implement BackStackCallback, which is used to push the preview
 * fragment; onAttach rejects any other host.
 */
public class EntityAttachmentsFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Log tag passed to Timber for download warnings.
     */
    private static final String TAG = EntityAttachmentsFragment.class.getSimpleName();
    private static final String ARG_ENTITY_ID = "ARG_ENTITY_ID";
    private static final String ARG_ATTACHMENTS = "ARG_ATTACHMENTS";
    private static final String ARG_ENTITY_TYPE = "ARG_ENTITY_TYPE";
    /**
     * Saved-state keys are separate from the argument keys, so values restored after recreation
     * never collide with the original arguments.
     */
    private static final String KEY_ENTITY_ID = "KEY_ENTITY_ID";
    private static final String KEY_ATTACHMENTS = "KEY_ATTACHMENTS";
    private static final String KEY_ENTITY_TYPE = "KEY_ENTITY_TYPE";
    private static final String KEY_TAKEN_PHOTO_PATH = "KEY_TAKEN_PHOTO_PATH";
    /**
     * REQUEST_CODE_PICK_IMAGE serves both as the activity request code for the gallery picker and
     * as the permission request code for READ_EXTERNAL_STORAGE; REQUEST_CODE_DOWNLOAD_FILE is only
     * a permission request code.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 100;
    private static final int REQUEST_CODE_TAKE_PHOTO = 101;
    private static final int REQUEST_CODE_DOWNLOAD_FILE = 102;
    /**
     * Relative folder created under the app's external cache directory to hold camera output
     * before upload.
     */
    private static final String PATH_TEMP_CAPTURE_PHOTOS_FOLDER = "TP/Images";
    /**
     * Sorts newest first by comparing rhs to lhs: if A is dated later than B, compare(A, B) is
     * negative, so A is placed before B.
     */
    private static final Comparator<Attachment> COMPARATOR_ATTACHMENTS_DATE_DESC = new Comparator<Attachment>() {
        @Override
        public int compare(Attachment lhs, Attachment rhs) {
            return rhs.getDate().compareTo(lhs.getDate());
        }
    };

    /**
     * Entity the uploads are attached to; stays 0 when there are neither arguments nor saved
     * state.
     */
    private long mEntityId;
    private String mEntityType;
    private ArrayList<Attachment> mAttachments;
    private AttachmentsAdapter mAdapter;
    private ListView mListView;
    private View mPickImageButton;
    private View mTakePhotoButton;
    private View mProgressBar;
    private BackStackCallback mBackStackCallback;
    /**
     * Set just before the camera is launched and read back in onActivityResult; it is saved in
     * instance state so it survives the fragment being recreated while the camera app is in front.
     */
    private String mTakenPhotoPath;
    /**
     * Holds the attachment whose download waits on the storage permission prompt; it is not saved
     * in instance state, so after recreation it is null and downloadAttachment returns without
     * doing anything.
     */
    private Attachment mDownloadAttachment;

    public static EntityAttachmentsFragment newInstance(long entityId, String entityType, ArrayList<Attachment> attachments) {
        EntityAttachmentsFragment fragment = new EntityAttachmentsFragment();
        fragment.arguments(entityId, entityType, attachments);
        return fragment;
    }

    /**
     * Returns this so it can be chained after a constructor; the list is stored as a Serializable,
     * so its element type must be serializable too.
     */
    public EntityAttachmentsFragment arguments(long entityId, String entityType, ArrayList<Attachment> attachments) {
        Bundle args = new Bundle();
        args.putLong(ARG_ENTITY_ID, entityId);
        args.putString(ARG_ENTITY_TYPE, entityType);
        args.putSerializable(ARG_ATTACHMENTS, attachments);
        setArguments(args);
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read first and the saved bundle second, so whenever a saved bundle exists
        // its values replace those taken from the arguments.
        initFromArguments(getArguments());
        initWithSavedBundle(savedInstanceState);
    }

    @Override
    protected void logOpenEvent() {
        analytics.logOpenAttachmentsEvent(mEntityType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_entity_attachments, container, false);
        // findViews must run before initViews because initViews sets listeners on the views it
        // finds.
        findViews(layout);
        initViews();
        return layout;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof BackStackCallback)) {
            throw new IllegalArgumentException("Context must be instance of BackStackCallback");
        }
        mBackStackCallback = (BackStackCallback) context;
    }

    @Override
    public void onDetach() {
        // Cleared so showAttachment never calls into a detached host; it checks for null before
        // use.
        mBackStackCallback = null;
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putLong(KEY_ENTITY_ID, mEntityId);
        outState.putString(KEY_ENTITY_TYPE, mEntityType);
        outState.putSerializable(KEY_ATTACHMENTS, mAttachments);
        outState.putString(KEY_TAKEN_PHOTO_PATH, mTakenPhotoPath);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.entity_attachments_title);
    }

    private void initFromArguments(Bundle arguments) {
        // With no arguments the fields keep their defaults, and a null list means initViews
        // creates no adapter, so item clicks and long clicks do nothing.
        if (arguments == null) {
            return;
        }
        mEntityId = arguments.getLong(ARG_ENTITY_ID);
        mEntityType = arguments.getString(ARG_ENTITY_TYPE);
        //noinspection unchecked
        mAttachments = (ArrayList<Attachment>) arguments.getSerializable(ARG_ATTACHMENTS);
    }

    /**
     * All four keys are written together in onSaveInstanceState, so a non-null bundle restores
     * every field, including a possibly null photo path.
     */
    private void initWithSavedBundle(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        mEntityId = savedInstanceState.getLong(KEY_ENTITY_ID);
        mEntityType = savedInstanceState.getString(KEY_ENTITY_TYPE);
        //noinspection unchecked
        mAttachments = (ArrayList<Attachment>) savedInstanceState.getSerializable(KEY_ATTACHMENTS);
        mTakenPhotoPath = savedInstanceState.getString(KEY_TAKEN_PHOTO_PATH);
    }

    protected void findViews(View layout) {
        mListView = (ListView) findView(layout, R.id.fragment_entity_attachments_list);
        mPickImageButton = findView(layout, R.id.fragment_entity_attachments_pick_image);
        mTakePhotoButton = findView(layout, R.id.fragment_entity_attachments_take_photo);
        mProgressBar = findView(layout, R.id.fragment_entity_attachments_progress);
    }

    protected void initViews() {
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mPickImageButton.setOnClickListener(this);
        mTakePhotoButton.setOnClickListener(this);

        if (mAttachments != null) {
            // The list is sorted in place each time the view is created, so items inserted at the
            // top after an upload are reordered by date on the next creation.
            Collections.sort(mAttachments, COMPARATOR_ATTACHMENTS_DATE_DESC);
            mAdapter = new AttachmentsAdapter(getActivity(), mAttachments);
            // The adapter reports download taps back to this fragment through
            // mAttachmentDownloadCallback.
            mAdapter.setDownloadListener(mAttachmentDownloadCallback);
            mListView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_entity_attachments_pick_image:
                onPickFromGalleryClick();
                break;
            case R.id.fragment_entity_attachments_take_photo:
                requestTakePhoto();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (mAdapter != null) {
            final Attachment attachment = mAdapter.getItem(position);
            showAttachment(attachment);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (mAdapter != null) {
            final Attachment attachment = mAdapter.getItem(position);
            onRequestDeleteAttachment(attachment);
            return true;
        }
        return false;
    }

    /**
     * Receives the result of the UploadFileRequest sent from onActivityResult; failure hides the
     * progress bar and shows an error.
     */
    private PendingRequestListener<UploadFileRequest.UploadFileResponse> mUploadFileRequestListener =
            new PendingRequestListener<UploadFileRequest.UploadFileResponse>() {
                @Override
                public void onRequestFailure(SpiceException exception) {
                    showError(R.string.notification_error_add_attachment, exception);
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onRequestNotFound() {
                    // Do nothing
                }

                @Override
                public void onRequestSuccess(UploadFileRequest.UploadFileResponse response) {
                    // A null or empty response returns before the progress bar is hidden.
                    if (response == null || response.items.isEmpty()) {
                        return;
                    }
                    mProgressBar.setVisibility(View.GONE);
                    // Each uploaded item is copied into a new Attachment and inserted at position
                    // 0, so with items X then Y in the response, Y ends up first in the list.
                    for (UploadFileRequest.UploadedAttachment uploadedAttachment : response.items) {
                        Attachment attachment = new Attachment();
                        attachment.id = uploadedAttachment.id;
                        attachment.name = uploadedAttachment.name;
                        attachment.description = uploadedAttachment.description;
                        attachment.mimeType = uploadedAttachment.mimeType;
                        attachment.uri = uploadedAttachment.uri;
                        attachment.thumbnailUri = uploadedAttachment.thumbnailUri;
                        attachment.size = uploadedAttachment.size;
                        attachment.updateDateSource(uploadedAttachment.dateSource);
                        // Only the owner's first and last name are carried over, and only when the
                        // response includes an owner.
                        if (uploadedAttachment.owner != null) {
                            User user = new User();
                            user.firstName = uploadedAttachment.owner.firstName;
                            user.lastName = uploadedAttachment.owner.lastName;
                            attachment.owner = user;
                        }
                        // Without an adapter, as when no attachment list was supplied, the new
                        // item is not shown but the upload is still logged.
                        if (mAdapter != null) {
                            mAdapter.insert(attachment, 0);
                        }

                        analytics.logAttachmentIsUploadedEvent(attachment.mimeType);
                    }
                }
            };

    @Override
    @Nullable
    protected Integer getToolbarColor() {
        // Toolbar and status bar colors follow the entity type, and either one may be null.
        return EntityUtils.resolveEntityToolbarColor(mEntityType);
    }

    @Override
    @Nullable
    protected Integer getStatusBarColor() {
        return EntityUtils.resolveEntityStatusBarColor(mEntityType);
    }

    private AttachmentsAdapter.OnAttachmentDownloadListener mAttachmentDownloadCallback =
            new AttachmentsAdapter.OnAttachmentDownloadListener() {
                @Override
                public void onAttachmentDownload(Attachment attachment) {
                    // Called by the adapter when a download is requested; attachments without a
                    // uri are logged and skipped.
                    if (attachment == null) {
                        return;
                    }
                    if (attachment.uri == null) {
                        Timber.tag(TAG).w("Can't download attachment: %s. Uri is not initialized.", attachment.name);
                        return;
                    }
                    // Stored before the permission check so onRequestPermissionsResult can resume
                    // the same download after the user answers the prompt.
                    mDownloadAttachment = attachment;
                    if (RuntimePermissionsHelper.isRuntimePermissionsAvailable()) {
                        final String[] requiredPermissions = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        if (RuntimePermissionsHelper.checkPermissionsGranted(getContext(), requiredPermissions)) {
                            downloadAttachment(attachment);
                        } else {
                            requestPermissions(requiredPermissions, REQUEST_CODE_DOWNLOAD_FILE);
                        }
                        return;
                    }
                    // On platforms without runtime permissions the download starts right away.
                    downloadAttachment(attachment);
                }
            };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request codes other than the two handled here are ignored.
        switch (requestCode) {
            case REQUEST_CODE_PICK_IMAGE:
                if (RuntimePermissionsHelper.isAllPermissionsGranted(grantResults)) {
                    requestPickFromGallery();
                } else {
                    handlePermissionsNotGranted(permissions);
                }
                break;
            case REQUEST_CODE_DOWNLOAD_FILE:
                if (RuntimePermissionsHelper.isAllPermissionsGranted(grantResults)) {
                    downloadAttachment(mDownloadAttachment);
                } else {
                    handlePermissionsNotGranted(permissions);
                }
                break;
        }
    }

    /**
     * If any denied permission returns false from shouldShowRequestPermissionRationale, the system
     * will not show its prompt again, so the message tells the user the permission was revoked
     * completely; otherwise it says the permission is needed for this action.
     */
    private void handlePermissionsNotGranted(String... permissions) {
        boolean permissionsRevoked = false;
        for (String permission : permissions) {
            if (!shouldShowRequestPermissionRationale(permission)) {
                permissionsRevoked = true;
                break;
            }
        }
        if (permissionsRevoked) {
            showErrorMessagePermissionNotGranted(getString(R.string.error_permission_is_revoked_completely));
        } else {
            showErrorMessagePermissionNotGranted(getString(R.string.error_permission_is_required_for_action));
        }
    }

    private void showErrorMessagePermissionNotGranted(String message) {
        toastManager.showShortToast(getContext(), message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a cancelled result is ignored; any other result code goes on to resolve a path.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        String path = null;
        switch (requestCode) {
            case REQUEST_CODE_PICK_IMAGE:
                // Gallery results give a content uri, which Utils.getLocalFilePath turns into a
                // file path; a result without data yields no path and no upload.
                if (intent.getData() != null) {
                    path = Utils.getLocalFilePath(getActivity(), intent.getData());
                }
                break;
            case REQUEST_CODE_TAKE_PHOTO:
                // The camera writes to the file chosen in requestTakePhoto, so the intent is not
                // read here and the stored path is used instead.
                path = mTakenPhotoPath;
                break;
        }
        // A null or empty path, including one from an unhandled request code, skips the upload and
        // leaves the progress bar hidden.
        if (!TextUtils.isEmpty(path)) {
            mProgressBar.setVisibility(View.VISIBLE);
            request(new UploadFileRequest(path, mEntityId), mUploadFileRequestListener);
        }
    }

    private void onPickFromGalleryClick() {
        // Reading from the gallery needs READ_EXTERNAL_STORAGE on runtime-permission platforms; if
        // it is not granted yet, the pick resumes from onRequestPermissionsResult.
        if (RuntimePermissionsHelper.isRuntimePermissionsAvailable()) {
            final String[] requiredPermissions = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE};
            if (RuntimePermissionsHelper.checkPermissionsGranted(getContext(), requiredPermissions)) {
                requestPickFromGallery();
            } else {
                requestPermissions(requiredPermissions, REQUEST_CODE_PICK_IMAGE);
            }
        } else {
            requestPickFromGallery();
        }
    }

    private void requestPickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    private void requestTakePhoto() {
        // The directory sits under the external cache directory; mkdirs returns false when the
        // folder already exists, which is why its result is ignored.
        File dir = new File(getActivity().getExternalCacheDir(), PATH_TEMP_CAPTURE_PHOTOS_FOLDER);
        //noinspection ResultOfMethodCallIgnored
        dir.mkdirs();
        File outputImageFile = new File(dir, prepareImageFileName());
        // The path is stored before the camera starts because the camera result does not carry it
        // back.
        mTakenPhotoPath = outputImageFile.getPath();
        startActivityForResult(Utils.createTakePhotoIntent(getContext(), outputImageFile), REQUEST_CODE_TAKE_PHOTO);
    }

    private String prepareImageFileName() {
        // Locale.US keeps the digits of the timestamp in ASCII on every device locale; the pattern
        // has one-second resolution, so two photos taken within the same second get the same file
        // name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return String.format("IMG_%s.png", timeStamp);
    }

    private void showAttachment(Attachment attachment) {
        // Does nothing when the fragment is not attached to a host.
        if (mBackStackCallback != null) {
            mBackStackCallback.showFragment(
                    AttachmentPreviewFragment.create(attachment.name, attachment.uri, attachment.mimeType));
        }
    }

    /**
     * Both uri and name are required because the uri is the download source and the name is used
     * as the notification title and the file name in the public Downloads directory.
     */
    private void downloadAttachment(Attachment attachment) {
        if (attachment == null) {
            return;
        }
        if (attachment.uri == null || attachment.name == null) {
            Timber.tag(TAG).w("Can't download attachment");
            return;
        }
        analytics.logDownloadAttachmentEvent(attachment.mimeType);
        // The attachment uri is passed through Authorizer.updateUriWithAuthToken before it is
        // parsed, so the system downloader fetches that URL instead of the raw one.
        String url = Authorizer.updateUriWithAuthToken(attachment.uri);
        DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(attachment.name);
        // The system notification stays visible after the download completes, so the user can open
        // the file from it.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, attachment.name);
        downloadManager.enqueue(request);
    }

    /**
     * Shows a confirmation dialog; the cancel button has no listener and only closes the dialog.
     */
    private void onRequestDeleteAttachment(final Attachment attachment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        String message = getString(R.string.dialog_delete_attachment_message, attachment.getNameForUi());
        builder.setMessage(message);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mProgressBar.setVisibility(View.VISIBLE);
                analytics.logEvent("Action: delete attachment");
                // The server delete is keyed by attachment id; the row is removed from the adapter
                // and a toast is shown only after the request succeeds, and a failure leaves the
                // list unchanged.
                request(new DeleteAttachmentRequest(attachment.id), new RequestListener<Object>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        mProgressBar.setVisibility(View.GONE);
                        showError(R.string.notification_error_delete_attachment, spiceException);
                    }

                    @Override
                    public void onRequestSuccess(Object o) {
                        mProgressBar.setVisibility(View.GONE);
                        if (mAdapter != null) {
                            mAdapter.remove(attachment);
                        }
                        String message = getString(R.string.attachment_deleted_message, attachment.getNameForUi());
                        toastManager.showShortToast(getContext(), message);
                    }
                });
            }
        });
        builder.create().show();
    }
}
