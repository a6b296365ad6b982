/*
 * Stand-in for the multispinnerfilter library's SpinnerListener, which no reachable registry
 * serves: told of the whole item list, with the chosen items selected, when a choice is made.
 */
package com.androidbuts.multispinnerfilter;

import java.util.List;

public interface SpinnerListener {

	void onItemsSelected(List<KeyPairBoolData> items);
}
