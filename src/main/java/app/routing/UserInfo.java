/*
 * Holds a user id and first and last names and defines value equality, a matching hash and a
 * readable text form over the three strings, treating two nulls as a match and one null as a
 * mismatch.
 */
package app.routing;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.thrift.protocol.TField;

import java.io.Serializable;

public final class UserInfo implements Serializable {

	public String userId;
	
	public String firstName;
	
	public String lastName;

	@Override
	public final boolean equals(Object that) {
		boolean equal = false;
		if (that== null) {
			return false;
		}
		if (that instanceof UserInfo) {
			UserInfo other = (UserInfo)that;
			equal = true;
			boolean this_present_userId = (userId != null);
			boolean other_present_userId = (other.userId != null);
			// Both null counts as equal, exactly one null as unequal, otherwise String.equals
			// decides; later fields are checked only while the result is still true.
			if (this_present_userId || other_present_userId) {
				equal = (this_present_userId && other_present_userId && userId.equals(other.userId));
			}
			if (equal) {
				boolean this_present_firstName = (firstName != null);
				boolean other_present_firstName = (other.firstName != null);
				if (this_present_firstName || other_present_firstName) {
					equal = (this_present_firstName && other_present_firstName && firstName.equals(other.firstName));
				}
			}
			if (equal) {
				boolean this_present_lastName = (lastName != null);
				boolean other_present_lastName = (other.lastName != null);
				if (this_present_lastName || other_present_lastName) {
					equal = (this_present_lastName && other_present_lastName && lastName.equals(other.lastName));
				}
			}
		}
		return equal;
	}

	@Override
	public final int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder();
		// Each field contributes a presence flag and then its value only when set, so null and set
		// fields hash differently and equal objects get equal hashes.
		boolean present_userId = (userId != null);
		builder.append(present_userId);
		if (present_userId) {
			builder.append(userId);
		}
		boolean present_firstName = (firstName != null);
		builder.append(present_firstName);
		if (present_firstName) {
			builder.append(firstName);
		}
		boolean present_lastName = (lastName != null);
		builder.append(present_lastName);
		if (present_lastName) {
			builder.append(lastName);
		}
		return builder.toHashCode();
	}

	@Override
	public final String toString() {
		StringBuffer desc = new StringBuffer("UserInfo(");
		desc.append("userId:");
		if (userId == null) {
			desc.append("null");
		} else {
			desc.append(userId);
		}
		// userId is always printed, as "null" when absent, but first and last names appear only
		// when set; for example userId "u1", no first name and last name "B" gives
		// "UserInfo(userId:u1, lastName:B)".
		if (firstName!= null) {
			desc.append(", ");
			desc.append("firstName:");
			if (firstName == null) {
				desc.append("null");
			} else {
				desc.append(firstName);
			}
		}
		if (lastName!= null) {
			desc.append(", ");
			desc.append("lastName:");
			if (lastName == null) {
				desc.append("null");
			} else {
				desc.append(lastName);
			}
		}
		return desc.append(")").toString();
	}

	/**
	 * All three descriptors use Thrift's string type 11, with ids 1 to 3 in declaration order.
	 */
	public final static TField USER_ID_FIELD = new TField("", (byte) 11, (short) 1);

	public final static TField FIRST_NAME_FIELD = new TField("", (byte) 11, (short) 2);

	public final static TField LAST_NAME_FIELD = new TField("", (byte) 11, (short) 3);

}
