/*
 * Top-level body of a views-menu reply, holding the item list.
 */
package com.belvetec.targetprocess.views.main.model;

import com.google.api.client.util.Key;

import java.util.List;

public class ViewsMenuResponse {
    @Key
    public List<ViewsMenuItem> items;
}
