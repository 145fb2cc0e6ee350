/*
 * Keeps a list of discovered ConnectableDevice entries and shows each one as a row with the
 * device's name and its connected service names. addOrUpdate and remove change the shared devices
 * list and notify the RecyclerView. Each bound row gets a DeviceClickHandler that later looks up
 * its device by row position and passes it to deviceClickListener.
 */
package screen.select.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.binding.RelativeTextBinding

import app.util.setOnClick

import com.connectsdk.device.ConnectableDevice

class DeviceAdapter : RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder>() {
	/**
	 * Every row position used in binding and in clicks indexes into this list, so change it
	 * through addOrUpdate or remove so that the view is notified.
	 */
	val devices = ArrayList<ConnectableDevice>()
	var deviceClickListener: OnDeviceClickListener? = null

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
		// The row is inflated without attaching it to the parent, because RecyclerView attaches
		// rows itself.
		val root = LayoutInflater.from(parent.context).inflate(2131558752, parent, false)
		// Each required child view is checked in turn; the first missing one is reported
		var missingId = 2131362476
		if (root.findViewById<ImageView>(2131362476) != null) {
			missingId = 2131362935
			val titleView = root.findViewById<TextView>(2131362935)
			if (titleView != null) {
				missingId = 2131362936
				val subtitleView = root.findViewById<TextView>(2131362936)
				if (subtitleView != null) {
					val binding = RelativeTextBinding(root as RelativeLayout, titleView, subtitleView)
					return DeviceViewHolder(binding)
				}
			}
		}
		val resourceName = root.resources.getResourceName(missingId)
		throw NullPointerException("Missing required view with ID: " + resourceName)
	}

	override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
		val device = devices[position]
		// A null or empty friendly name falls back to the model name; for example, "" shows the
		// model name.
		val subtitleText = device.getFriendlyName()?.takeIf { it.isNotEmpty() } ?: device.getModelName()
		holder.binding.subtitleView.setText(subtitleText)
		// A null list of service names is shown as empty text.
		holder.binding.titleView.setText(device.getConnectedServiceNames() ?: "")
		// The position is captured at bind time, and the handler reads devices[position] only when
		// the row is tapped.
		holder.itemView.setOnClick(DeviceClickHandler(this, position))
	}

	/** Adds a newly found device, or rebinds the row of one that is already listed. */
	fun addOrUpdate(device: ConnectableDevice) {
		// indexOf matches by ConnectableDevice equality, so a device that is already listed is
		// rebound instead of being added twice.
		val index = devices.indexOf(device)
		if (index < 0) {
			devices.add(device)
			notifyItemInserted(devices.size - 1)
		} else {
			notifyItemChanged(index)
		}
	}

	fun remove(device: ConnectableDevice) {
		val index = devices.indexOf(device)
		if (index >= 0) {
			devices.removeAt(index)
			// The whole list is rebound, so rows after the removed index get new positions and new
			// click handlers.
			notifyDataSetChanged()
		}
	}

	override fun getItemCount(): Int {
		return devices.size
	}

	interface OnDeviceClickListener {
		fun onDeviceSelected(device: ConnectableDevice)
	}

	class DeviceViewHolder(val binding: RelativeTextBinding) : RecyclerView.ViewHolder(binding.rootLayout)
}
