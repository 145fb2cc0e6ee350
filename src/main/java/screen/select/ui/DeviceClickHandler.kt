/*
 * Sends a row click to the adapter's listener, if one is set, with the device at the stored
 * position.
 */
package screen.select.ui

import android.view.View

class DeviceClickHandler(private val adapter: DeviceAdapter, private val position: Int) : Function1<View, Unit> {
	override fun invoke(view: View) {
		adapter.deviceClickListener?.onDeviceSelected(adapter.devices[position])
	}
}
