package com.belvetec.targetprocess.entity.editor.base.model;

/**
 * Holds one flag that picks the editor for an entity.
 */
public class RichTextConfig {
  /**
   * Indicates if specific entity uses markdown or rich text editor:
   * <code>true</code> for markdown editor,
   * <code>false</code> for rich text editor.
   */
  @SuppressWarnings("WeakerAccess")
  public boolean isMarkdownType;
}
