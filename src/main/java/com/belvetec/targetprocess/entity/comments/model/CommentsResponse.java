/*
 * A paged collection of Comment items, used as the result type of comment loading requests.
 */
package com.belvetec.targetprocess.entity.comments.model;

import com.belvetec.targetprocess.common.data.model.Comment;
import com.belvetec.targetprocess.common.data.model.PagingCollection;

public class CommentsResponse extends PagingCollection<Comment> {
}
