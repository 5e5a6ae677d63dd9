/*
 * Exercises attachments of story 75 end to end. upload picks a file through the picker intent and
 * waits for it in the list; each test then checks the listed row and stored record, the preview
 * screen, or a system download. server.store.list shows what the app sent, and Robolectric shadows
 * supply the picker result, the permission grants, the download manager and toasts.
 */
package com.belvetec.targetprocess.entity.attachments;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;

import com.belvetec.targetprocess.AppTestCase;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.analytics.model.OpenEntityParams;
import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.common.ui.activity.MainActivity;
import com.belvetec.targetprocess.common.util.ToastManager;
import com.belvetec.targetprocess.entity.attachments.ui.fragment.AttachmentPreviewFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.base.GeneralEntityFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stub.start.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AttachmentsTest extends AppTestCase {
    /**
     * Set by upload, so each test calls upload before main or list is used.
     */
    private MainActivity main;

    @Test
    public void pickedFileIsUploadedAndListed() throws Exception {
        upload();
        // The second text in the list is the row's author line, whose date part varies, so only
        // its start is checked.
        assertTrue(Host.texts(list()).get(1).startsWith("Added by Ann Admin on "));
        assertEquals("sketch.png", server.store.list("Attachment").get(0).get("Name").getAsString());
        // The stored attachment's General id ties it to story 75.
        assertEquals(75, server.store.list("Attachment").get(0).getAsJsonObject("General").get("Id").getAsInt());
    }

    @Test
    public void attachmentOpensInPreview() throws Exception {
        upload();
        // Tapping the first row opens the preview fragment, whose web view loads the attachment
        // page with a token parameter.
        list().performItemClick(list().getChildAt(0), 0, 0);
        Host.waitFor("the preview", () -> main.findViewById(R.id.fragment_attachment_preview_view) != null);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.content) instanceof AttachmentPreviewFragment);
        String url = Shadows.shadowOf((WebView) main.findViewById(R.id.fragment_attachment_preview_view)).getLastLoadedUrl();
        // The URL is passed as the assertion message, so a failure shows what was loaded.
        assertTrue(url, url.startsWith(server.url() + "/Attachment.aspx?AttachmentID=") && url.contains("&token="));
        assertTrue(Host.texts(main).contains("sketch.png"));
    }

    @Test
    public void attachmentIsDownloadedBySystemAndReceiverTellsIt() throws Exception {
        upload();
        // Write storage permission is granted on the application shadow before the download tap.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        list().getChildAt(0).findViewById(R.id.row_attachment_download).performClick();
        DownloadManager manager = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = Shadows.shadowOf(manager);
        assertEquals(1, downloads.getRequestCount());
        assertEquals("sketch.png", Shadows.shadowOf(downloads.getRequest(0)).getTitle());
        // The queued request's URL carries the token parameter too.
        assertTrue(Shadows.shadowOf(downloads.getRequest(0)).getUri().toString().contains("&token="));
        // A completion broadcast for download id 0 is sent to the app's own package. The receiver
        // answers with a toast naming the file.
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(main.getPackageName())
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        Host.waitFor("the toast", () -> "sketch.png downloaded".equals(ShadowToast.getTextOfLatestToast()));
    }

    private ListView list() {
        return (ListView) main.findViewById(R.id.fragment_entity_attachments_list);
    }

    /** Opens the attachments of a user story and picks a file of the device to add. */
    private void upload() throws Exception {
        main = signIn();
        General entity = new General();
        entity.id = 75;
        entity.type.name = "UserStory";
        // Opens the entity screen directly with default open parameters, instead of navigating to
        // it.
        GeneralEntityFragment.createAndStart(entity, main, main, new OpenEntityParams.OpenEntityParamsBuilder().build(), new ToastManager());
        // Attachments (0) shows the entity has loaded with no attachments yet.
        Host.waitFor("the entity", () -> Host.texts(main).contains("Attachments (0)"));
        // The one-time hint popup is dismissed before the taps, as a user would do.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        click(main, R.id.fragment_entity_attachments);
        // Read permission is granted before the pick button is tapped; the button starts a pick
        // activity for a result.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(main, R.id.fragment_entity_attachments_pick_image);
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A three-byte file in the cache directory is returned as the picked result, and its file
        // name becomes the attachment's name.
        File file = new File(main.getCacheDir(), "sketch.png");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        Shadows.shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Host.waitFor("the uploaded file", () -> Host.texts(list()).contains("sketch.png"));
    }
}
