/*
 * Produces the rich-text configuration for custom fields without any I/O: executeRequest builds a
 * new RichTextConfig on each call and sets isMarkdownType to false, so every caller gets a
 * non-Markdown config.
 */
package com.belvetec.targetprocess.entity.editor.customfields.request;

import com.belvetec.targetprocess.common.network.request.CompositeNetworkRequest;
import com.belvetec.targetprocess.entity.editor.base.model.RichTextConfig;

public class CustomFieldRichTextConfigRequest extends CompositeNetworkRequest<RichTextConfig> {

    public CustomFieldRichTextConfigRequest() {
        super(RichTextConfig.class);
    }

    @Override
    protected RichTextConfig executeRequest() throws Exception {
        RichTextConfig richTextConfig = new RichTextConfig();
        richTextConfig.isMarkdownType = false;
        return richTextConfig;
    }
}
