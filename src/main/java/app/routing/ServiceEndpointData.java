package app.routing;

import java.io.Serializable;
import java.util.List;

/**
 * Carries one endpoint; all three fields are optional and null means absent.
 */
public final class ServiceEndpointData implements Serializable {

    // 设备
    public static final be.c_2 DEVICE_DESC = new be.c_2((byte) 12, (short) 1);
    public Device device;

    // 服务描述
    public static final be.c_2 SERVICE_DESCRIPTION_DESC = new be.c_2((byte) 12, (short) 2);
    public ServiceInfo serviceDescription;

    // 通道ID列表
    public static final be.c_2 CHANNEL_IDS_DESC = new be.c_2((byte) 15, (short) 3);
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
            return (!channelIdsPresent1 && !channelIdsPresent2) || (channelIdsPresent1 && channelIdsPresent2 && this.channelIds.equals(that.channelIds));
        }
        return false;
    }

    @Override
    public final int hashCode() {
        ae.a_2 builder = new ae.a_2();

        // device
        boolean devicePresent = this.device != null;
        builder.c(devicePresent);
        if (devicePresent) {
            builder.b(this.device);
        }

        // service desc
        boolean descriptionPresent = this.serviceDescription != null;
        builder.c(descriptionPresent);
        if (descriptionPresent) {
            builder.b(this.serviceDescription);
        }

        // channelIds
        boolean channelIdsPresent = this.channelIds != null;
        builder.c(channelIdsPresent);
        if (channelIdsPresent) {
            builder.b(this.channelIds);
        }

        return builder.a;
    }

    @Override
    public final String toString() {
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
     * The arguments are stored by reference; the list is not copied, so later changes by the
     * caller show through.
     */
    public ServiceEndpointData(Device device, ServiceInfo serviceDescription, List<String> channelIds) {
        this();
        this.device = device;
        this.serviceDescription = serviceDescription;
        this.channelIds = channelIds;
    }
}
