/*
 * Reads an app's service declaration XML from an XmlResourceParser and turns each declared service
 * into a ServiceDescription appended to services. parse walks the event stream with nested loops
 * that keep going while the next event is a start tag (event 2; 3 is an end tag), so each loop
 * ends at the first other event, normally the enclosing end tag. Each service's child tags fill a
 * ServiceEntry that carries this parser's context and packageName, and unknown tags are skipped by
 * depth counting. serviceNames gathers the ids found in one call and is logged at the end unless
 * the package matches knownServiceNames.
 */
package cymeren;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import app.connection.Logger;

import app.routing.Capability;
import app.routing.CapabilityFlags;
import app.routing.EncryptionType;

import common.ObjectUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

import services.ServiceEntry;

import util.PackageHelper;

/**
 * Parses Whisperplay XML files declaring the services of an app.
 * 
 */
public final class ServiceConfigParser {
	/**
	 * Context handed to each parsed service.
	 */
	public final Context context;

	/**
	 * Package name of the app whose XML is being parsed.
	 */
	public String packageName;

	/**
	 * The names of the services provided by this package, separated by a comma
	 */
	public String serviceNames;

	public final PackageHelper packageHelper;

	/**
	 * The services read during parsing of a Whisperplay XML file.
	 */
	public LinkedList services = new LinkedList();

	public LinkedList ignoredServices = new LinkedList();
	
	/**
	 * Packages whose found services are not logged.
	 */
	public final List<String> knownServiceNames = Arrays.asList(new String[]{"netflix", "hulu", "youtube", "facebook" });

	/**
	 * Both arguments are kept as given; packageName, serviceNames and services are filled in later
	 * by parse.
	 */
	public ServiceConfigParser(Context context, PackageHelper packageHelper) {
		this.context = context;
		this.packageHelper = packageHelper;
	}

	/**
	 * Given an XML resource, parses the XML to get the services advertised in
	 * this file
	 */
	public void parse(XmlResourceParser parser, String packageName) throws Resources.NotFoundException, PackageManager.NameNotFoundException,
			XmlPullParserException, IOException {
		int event;
		EncryptionType security;
		this.packageName = packageName;
		// The first next() only moves past the first event, so the root checked for the expected
		// name is the event reached by the second call.
		try {
			parser.next();
			// serviceNames is reset on each call but services is not, so repeated calls append to
			// the same list.
			this.serviceNames = "";
			event = parser.next();
			if ((event == 2) && parser.getName().equals("whisperplay")) {
				while ((event = parser.next()) == 2) {

					if (parser.getName().equals("services")) {

						// Reads consecutive service elements; the loop stops at the first event
						// that is not a service start tag.
						while (((event = parser.next()) == 2)
								&& parser.getName().equals("service")) {
							int sEvent;
							LinkedList servicesList = this.services;
							ServiceEntry service = new ServiceEntry();
							service.context = this.context;
							service.packageName = this.packageName;

							// Fields of one service; unknown tags are logged and skipped with their
							// content.
							while ((sEvent = parser.next()) == 2) {
								String name = parser.getName();

								// nextText leaves the parser on the tag's end, so the following
								// next() reaches the next sibling or the service's end tag.
								if (name.equals("sid"))
									service.serviceId = parser.nextText();
								else if (name.equals("accessLevel")) {
									// A null from fromName is logged and that value dropped;
									// levels already read stay on the service.
									Capability al = Capability
											.fromName(parser.nextText());

									if (al != null)
										service.accessLevels.add(al);
									else
										Logger.severe("CymerenConfig",
												"Invalid Whisperplay XML, Access Level Not Parsed",
												null);
								} else if (name.equals("accessLevels")) {
									// The plural form maps the text of each child start tag in
									// turn, whatever the child is named; securities below works
									// the same way.
									while ((sEvent = parser.next()) == 2) {
										Capability al = Capability
												.fromName(parser.nextText());

										if (al != null)
											service.accessLevels.add(al);
										else
											Logger.severe(
													"CymerenConfig",
													"Invalid Whisperplay XML, Access Level Not Parsed",
													null);
									}
								} else if (name.equals("security")) {
									security = EncryptionType.fromName(parser
											.nextText());

									if (security != null)
										service.securities.add(security);
									else
										Logger.severe("CymerenConfig",
												"Invalid Whisperplay XML, Security Level Not Parsed",
												null);
								} else if (name.equals("securities")) {
									while ((sEvent = parser.next()) == 2) {
										security = EncryptionType
												.fromName(parser
														.nextText());

										if (security != null)
											service.securities.add(security);
										else
											Logger.severe(
													"CymerenConfig",
													"Invalid Whisperplay XML, Security Level Not Parsed",
													null);
									}
								} else if (name.equals("startAction"))
									service.startAction = parser.nextText();
								else if (name.equals("startService"))
									service.startService = parser.nextText();
								else if (name.equals("flags")) {
									while ((sEvent = parser.next()) == 2) {
										CapabilityFlags flag = null;

										String sFlag = parser.nextText();

										// Only these six names are accepted, matched exactly and
										// case-sensitively; any other text leaves flag null and is
										// logged.
										if ("EMPTY_FLAGS".equals(sFlag))
											flag = CapabilityFlags.EMPTY_FLAGS;
										else if ("REQUIRE_DEVICE_CONN_INFO"
												.equals(sFlag))
											flag = CapabilityFlags.REQUIRE_DEVICE_CONN_INFO;
										else if ("REQUIRE_DEVICE".equals(sFlag))
											flag = CapabilityFlags.REQUIRE_DEVICE;
										else if ("CONNECTABLE_WHILE_SLEEPING"
												.equals(sFlag))
											flag = CapabilityFlags.CONNECTABLE_WHILE_SLEEPING;
										else if ("REQUIRE_SYMMETRIC_DISCOVERY"
												.equals(sFlag))
											flag = CapabilityFlags.REQUIRE_SYMMETRIC_DISCOVERY;
										else if ("HIGH_BANDWIDTH".equals(sFlag))
											flag = CapabilityFlags.HIGH_BANDWIDTH;

										if (flag != null)
											service.flags.add(flag);
										else
											Logger.severe(
													"CymerenConfig",
													"Invalid Whisperplay XML, Security Level Not Parsed",
													null);
									}
								} else if (name.equals("version")) {
									String strVersion = parser.nextText();
									try {
										// Short.valueOf accepts -32768 to 32767; text such as
										// 40000 or 1.0 throws, is logged, and leaves version
										// unchanged.
										Short version = Short.valueOf(strVersion);
										service.version = version;
									} catch (NumberFormatException e) {
										Logger.severe(
												"CymerenConfig",
												"Invalid Whisperplay XML, Version Level Not Parsed:"
														+ strVersion, null);
									}
								} else if (name.equals("appData"))
									service.appData = parser.nextText();
								else {
									Logger.severe("CymerenConfig",
											"Imparseable Tag " + name, null);
									// skip the unknown tag together with its text and children
									int depth = 1;
									// depth starts at 1 because the parser is on the unknown start
									// tag; for <x><y/></x> the events start y, end y, end x give
									// depth 2, 1, 0, ending on x's end tag.
									while (depth != 0) {
										int skipEvent = parser.next();
										if (skipEvent == 2) {
											depth++;
										} else if (skipEvent == 3) {
											depth--;
										}
									}
								}
							}
							ServiceDescription serviceDescription;
							// A service without sid is logged and still added to services as a
							// null entry, so the list keeps one slot per service element.
							if (ObjectUtil.isEmpty(service.serviceId)) {
								Logger.severe(
										"CymerenConfig",
										"Invalid Whisperplay XML, Service ID must be specified",
										null);
								serviceDescription = null;
							} else {
								// Ids are joined with a trailing separator: ids a and b give "a,
								// b, ".
								this.serviceNames = (this.serviceNames + service.serviceId + ", ");

								serviceDescription = new ServiceDescription(
										service);
							}
							servicesList.add(serviceDescription);
						}
					} else {
						// skip the unknown element together with its children
						if (parser.getEventType() != 2) {
							throw new IllegalStateException();
						}
						int depth = 1;
						while (depth != 0) {
							int skipEvent = parser.next();
							if (skipEvent == 2) {
								depth++;
							} else if (skipEvent == 3) {
								depth--;
							}
						}
					}
				}
				// Matching is a case-insensitive substring test, so an entry "abc" matches a
				// package such as com.ABCtv.app and suppresses the log.
				boolean hasFoundService = false;
				for (final String knownNames : knownServiceNames) {
					if (packageName.toLowerCase().contains(
							knownNames.toLowerCase())) {
						hasFoundService = true;
						break;
					}
				}
				if (!hasFoundService)
					Logger.fine("CymerenConfig",
							"Found services: " + this.serviceNames
									+ " for package: " + this.packageName, null);

				// After the loop the parser should sit on the root's end tag; otherwise this is
				// only logged and services already added remain.
				if ((parser.getEventType() != 3)
						|| (!parser.getName().equals("whisperplay"))) {
					Logger.severe("CymerenConfig",
							"Invalid Whisperplay XML, aborting", null);
				}
			} else {
				// A wrong or missing root adds no services.
				Logger.severe("CymerenConfig",
						"Invalid Whisperplay XML, aborting", null);
			}
		} finally {
			// Closed on every path: valid or invalid root, or an exception while parsing.
			parser.close();
		}
	}
}
