/*
 * Robolectric tests of ServiceConfigParser reading a whisperplay service XML. parse(String) builds
 * a DOM from the text, wraps it in Robolectric's XmlResourceParserImpl and hands it to a new
 * parser for package com.example; the tests then read parser.services. They check that repeated
 * access levels, securities and flags are OR-ed into one bitmask, that an unknown tag with text is
 * skipped without losing the fields after it, and that launch starts the declared activity or
 * service, or nothing when neither is declared.
 */
package cymeren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import app.routing.Capability;
import app.routing.CapabilityFlags;
import app.routing.EncryptionType;
import app.routing.ServiceInfo;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.XmlResourceParserImpl;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceConfigParserTest {
   /**
    * Two services: the player gives access levels, flags, a version, appData and a startAction as
    * a list each or in full; the remote gives a single accessLevel, a securities list and a
    * startService.
    */
   private static final String XML = "<whisperplay><services>"
         + "<service><sid>com.example.player</sid>"
         + "<accessLevels><accessLevel>LOCAL</accessLevel><accessLevel>GUEST</accessLevel></accessLevels>"
         + "<security>AUTHENTICATED</security>"
         + "<flags><flag>REQUIRE_DEVICE</flag><flag>HIGH_BANDWIDTH</flag></flags>"
         + "<version>3</version><appData>player data</appData><startAction>com.example.PlayerActivity</startAction></service>"
         + "<service><sid>com.example.remote</sid><accessLevel>HIDDEN</accessLevel>"
         + "<securities><security>EXTERNAL_ENCRYPTION</security><security>SERVICE_ENCRYPTION</security></securities>"
         + "<startService>com.example.RemoteService</startService></service>"
         + "</services></whisperplay>";

   private ServiceConfigParser parse() throws Exception {
      return parse(XML);
   }

   /**
    * Each call makes a new parser, so a test changes its input only through the text it passes in.
    */
   private ServiceConfigParser parse(String text) throws Exception {
      // Robolectric's XmlResourceParser reads the XML the way Android's compiled-resource parser does.
      XmlResourceParserImpl xml = new XmlResourceParserImpl(DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))), Paths.get("whisperplay.xml"),
            "com.example", "com.example", null);
      ServiceConfigParser parser = new ServiceConfigParser(RuntimeEnvironment.getApplication(), null);
      parser.parse(xml, "com.example");
      return parser;
   }

   @Test
   public void readsTwoServicesIntoTheirDescriptions() throws Exception {
      ServiceConfigParser parser = parse();
      assertEquals(2, parser.services.size());
      ServiceInfo player = ((ServiceDescription) parser.services.get(0)).getDescription();
      assertEquals("com.example.player", player.sid);
      // Two accessLevel entries give one bitmask, the OR of LOCAL and GUEST.
      assertEquals(Capability.LOCAL.getValue() | Capability.GUEST.getValue(), player.accessLevel);
      assertEquals(EncryptionType.AUTHENTICATED.getValue(), player.security);
      assertEquals(CapabilityFlags.REQUIRE_DEVICE.getValue() | CapabilityFlags.HIGH_BANDWIDTH.getValue(), player.flags);
      assertEquals(3, player.version);
      assertEquals("player data", player.appData);
      // The player, which has every optional tag, has the first four isSet entries true.
      assertTrue(player.isSet[0] && player.isSet[1] && player.isSet[2] && player.isSet[3]);

      ServiceInfo remote = ((ServiceDescription) parser.services.get(1)).getDescription();
      assertEquals("com.example.remote", remote.sid);
      assertEquals(Capability.HIDDEN.getValue(), remote.accessLevel);
      assertEquals(EncryptionType.EXTERNAL_ENCRYPTION.getValue() | EncryptionType.SERVICE_ENCRYPTION.getValue(), remote.security);
      // The remote has no version and no appData, and its isSet entries 2 and 3 are false.
      assertFalse(remote.isSet[2] || remote.isSet[3]);
   }

   @Test
   public void launchStartsTheDeclaredActivityOrService() throws Exception {
      ServiceConfigParser parser = parse();
      ((ServiceDescription) parser.services.get(0)).launch();
      // The started activity is read from the application's shadow, after launch on the first
      // service.
      Intent activity = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      assertEquals("com.example.PlayerActivity", activity.getComponent().getClassName());
      ((ServiceDescription) parser.services.get(1)).launch();
      // The second service declares startService, so launch starts a service instead of an
      // activity.
      Intent service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
      assertEquals("com.example.RemoteService", service.getComponent().getClassName());
   }

   @Test
   public void skipsAnUnknownTagWithTextAndReadsTheRest() throws Exception {
      // An <icon> tag with text is placed right after the player's sid, ahead of fields the test
      // checks still get read.
      ServiceConfigParser parser = parse(XML.replace("<sid>com.example.player</sid>",
            "<sid>com.example.player</sid><icon>player.png</icon>"));
      assertEquals(2, parser.services.size());
      ServiceInfo player = ((ServiceDescription) parser.services.get(0)).getDescription();
      assertEquals(3, player.version);
      assertEquals("player data", player.appData);
      assertEquals("com.example.remote", ((ServiceDescription) parser.services.get(1)).getDescription().sid);
   }

   @Test
   public void launchWithoutALaunchIntentStartsNothing() throws Exception {
      // With startAction removed, the player declares neither an activity nor a service, so launch
      // has nothing to start.
      ServiceConfigParser parser = parse(XML.replace("<startAction>com.example.PlayerActivity</startAction>", ""));
      ((ServiceDescription) parser.services.get(0)).launch();
      assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
   }
}
