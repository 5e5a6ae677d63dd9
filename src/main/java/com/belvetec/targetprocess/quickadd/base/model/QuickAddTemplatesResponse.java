/*
 * Paged collection of data templates, the result type of template requests.
 */
package com.belvetec.targetprocess.quickadd.base.model;

import com.belvetec.targetprocess.common.data.model.v2.PagingCollectionV2;

public class QuickAddTemplatesResponse extends PagingCollectionV2<DataTemplate> {
}
