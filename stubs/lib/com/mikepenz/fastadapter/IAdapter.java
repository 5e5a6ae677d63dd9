// Stand-in for mikepenz FastAdapter's IAdapter (not served here): a source of the adapter's items.
package com.mikepenz.fastadapter;

public interface IAdapter<Item> {
}
