/*
 * Shows a list of attachments, one row per item, through the shared BaseAdapter and a renderer
 * that fills the row_attachment layout. The adapter hands its current download listener to each
 * renderer it creates. A renderer created before setDownloadListener is called keeps the listener
 * it was given. A row whose attachment has id -1 shows only a progress indicator. Any other row
 * shows the thumbnail, name, owner and date, plus a download button.
 */
package com.belvetec.targetprocess.entity.attachments.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Attachment;
import com.belvetec.targetprocess.common.ui.Renderer;
import com.belvetec.targetprocess.common.ui.adapter.BaseAdapter;
import com.belvetec.targetprocess.common.util.Formatter;
import com.belvetec.targetprocess.common.util.ImageLoader;

import java.util.List;

public class AttachmentsAdapter extends BaseAdapter<Attachment> {

    private OnAttachmentDownloadListener mListener;

    public AttachmentsAdapter(Context context, List<Attachment> data) {
        super(context, data);
    }

    public void setDownloadListener(OnAttachmentDownloadListener listener) {
        mListener = listener;
    }

    @Override
    protected Renderer<Attachment> createRenderer() {
        // The listener is read at creation time, so later calls to setDownloadListener do not
        // reach renderers that already exist.
        return new AttachmentRenderer(mListener);
    }

    public interface OnAttachmentDownloadListener {
        void onAttachmentDownload(Attachment attachment);
    }

    public static class AttachmentRenderer implements Renderer<Attachment> {

        ImageView preview;
        TextView name;
        TextView info;
        ProgressBar progress;
        View downloadButton;

        private OnAttachmentDownloadListener mListener;

        public AttachmentRenderer(OnAttachmentDownloadListener listener) {
            mListener = listener;
        }

        @Override
        public void initRenderer(View root) {
            preview = (ImageView) root.findViewById(R.id.row_attachment_preview);
            name = (TextView) root.findViewById(R.id.row_attachment_name);
            info = (TextView) root.findViewById(R.id.row_attachment_info);
            progress = (ProgressBar) root.findViewById(R.id.row_attachment_progress);
            downloadButton = root.findViewById(R.id.row_attachment_download);
        }

        @Override
        public void initView(Attachment attachment) {
            // An id of -1 marks an attachment without server data: the row shows a spinner and
            // hides the download button. Any other id fills the preview, name and info.
            if (attachment.id != -1) {
                ImageLoader.loadImage(preview, attachment.thumbnailUri);
                name.setText(attachment.name);
                // attachment.owner must be non-null here. The entity_attachment_info string is
                // formatted with the owner's UI name and the formatted date.
                info.setText(info.getContext().getString(R.string.entity_attachment_info, attachment.owner.getNameForUi(), Formatter.getInstance().date(attachment.getDate())));
                progress.setVisibility(View.GONE);
                downloadButton.setVisibility(View.VISIBLE);
                // The attachment is stored in the button's tag on every bind and read back on
                // click, so the click reports the attachment the row currently shows.
                downloadButton.setTag(attachment);
                downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks are ignored when no listener was supplied.
                        if (mListener != null) {
                            Attachment attachment = (Attachment) v.getTag();
                            mListener.onAttachmentDownload(attachment);
                        }
                    }
                });
            } else {
                // The preview is cleared so no earlier thumbnail remains. Name and info keep
                // whatever text they last held.
                preview.setImageDrawable(null);
                progress.setVisibility(View.VISIBLE);
                downloadButton.setVisibility(View.GONE);
            }
        }

        @Override
        public int getLayoutResource() {
            return R.layout.row_attachment;
        }
    }

}
