/*
 * Models one service endpoint record: a device, a service description and a list of channel ids,
 * any of which may be null. equals compares the fields in turn, treats two nulls as a match, and
 * uses isEqualTo for the device and the description. hashCode appends a presence flag before each
 * non-null field. ServiceRegistry.Client writes these records field by field using the descriptors
 * declared here, and leaves out any null field.
 */
package app.routing;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.thrift.protocol.TField;

import java.io.Serializable;
import java.util.List;

public final class ServiceEndpointData implements Serializable {

    // 设备
    public static final TField DEVICE_DESC = new TField("", (byte) 12, (short) 1);
    public Device device;

    // 服务描述
    public static final TField SERVICE_DESCRIPTION_DESC = new TField("", (byte) 12, (short) 2);
    public ServiceInfo serviceDescription;

    // 通道ID列表
    public static final TField CHANNEL_IDS_DESC = new TField("", (byte) 15, (short) 3);
    public List<String> channelIds;

    @Override
    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (o instanceof ServiceEndpointData) {
            ServiceEndpointData that = (ServiceEndpointData) o;

            // 比较device
            boolean devicePresent1 = this.device != null;
            boolean devicePresent2 = that.device != null;
            if (!(!devicePresent1 && !devicePresent2) && !(devicePresent1 && devicePresent2 && this.device.isEqualTo(that.device))) {
                return false;
            }

            // 比较service的desc
            boolean descriptionPresent1 = this.serviceDescription != null;
            boolean descriptionPresent2 = that.serviceDescription != null;
            if (!(!descriptionPresent1 && !descriptionPresent2) && !(descriptionPresent1 && descriptionPresent2 && this.serviceDescription.isEqualTo(that.serviceDescription))) {
                return false;
            }

            // 比较channelIds
            boolean channelIdsPresent1 = this.channelIds != null;
            boolean channelIdsPresent2 = that.channelIds != null;
            // List equality is element by element and depends on order, so ["a","b"] and ["b","a"]
            // differ.
            return (!channelIdsPresent1 && !channelIdsPresent2) || (channelIdsPresent1 && channelIdsPresent2 && this.channelIds.equals(that.channelIds));
        }
        return false;
    }

    @Override
    public final int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder();

        // device
        boolean devicePresent = this.device != null;
        builder.append(devicePresent);
        if (devicePresent) {
            builder.append(this.device);
        }

        // service desc
        boolean descriptionPresent = this.serviceDescription != null;
        builder.append(descriptionPresent);
        if (descriptionPresent) {
            builder.append(this.serviceDescription);
        }

        // channelIds
        boolean channelIdsPresent = this.channelIds != null;
        // The presence flag comes before each value, so a null field and a present field hash
        // differently. A present list contributes its own hashCode.
        builder.append(channelIdsPresent);
        if (channelIdsPresent) {
            builder.append(this.channelIds);
        }

        return builder.toHashCode();
    }

    @Override
    public final String toString() {
        // Unlike Route.toString, every field appears here, even when null. A record holding only
        // an ArrayList ["c1"] prints ServiceEndpointData(device:null, serviceDescription:null,
        // channelIds:[c1]).
        StringBuffer sb = new StringBuffer("ServiceEndpointData(");
        sb.append("device:");
        if (this.device == null) {
            sb.append("null");
        } else {
            sb.append(this.device);
        }
        sb.append(", ");
        sb.append("serviceDescription:");
        if (this.serviceDescription == null) {
            sb.append("null");
        } else {
            sb.append(this.serviceDescription);
        }
        sb.append(", ");
        sb.append("channelIds:");
        if (this.channelIds == null) {
            sb.append("null");
        } else {
            sb.append(this.channelIds);
        }
        sb.append(")");
        return sb.toString();
    }

    public ServiceEndpointData() {
    }

    /**
     * Stores the list reference as given, so later changes to the caller's list show up in this
     * record.
     */
    public ServiceEndpointData(Device device, ServiceInfo serviceDescription, List<String> channelIds) {
        this();
        this.device = device;
        this.serviceDescription = serviceDescription;
        this.channelIds = channelIds;
    }
}
