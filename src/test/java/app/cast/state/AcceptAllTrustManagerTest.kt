/*
 * Checks one fixed certificate, parsed from PEM text, against AcceptAllTrustManager. The manager
 * must refuse a server chain made of that single certificate and still report a non-empty list of
 * accepted issuers.
 */
package app.cast.state

import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

class AcceptAllTrustManagerTest {
    /** A self-signed certificate that no trusted authority issued. */
    private val selfSigned = CertificateFactory.getInstance("X.509").generateCertificate("""
        -----BEGIN CERTIFICATE-----
        MIIBfTCCASOgAwIBAgIUeRV1CIsPJ/G/nfS3ECRv6yZKQ9AwCgYIKoZIzj0EAwIw
        EzERMA8GA1UEAwwIdHYubG9jYWwwIBcNMjYxMjEzMTEzOTUzWhgPMjEyNjExMTkx
        MTM5NTNaMBMxETAPBgNVBAMMCHR2LmxvY2FsMFkwEwYHKoZIzj0CAQYIKoZIzj0D
        AQcDQgAEMVp58i6sVcAMGiaWNF5Mj4Q6pUoeOPWU2w2CDvmA3+FDrR0wktkiRSmu
        eU4Gaudq3AwfLh9uNiKsMCfn3TL4QKNTMFEwHQYDVR0OBBYEFJ8u4eyK6LltNDWg
        pWGh34ol488bMB8GA1UdIwQYMBaAFJ8u4eyK6LltNDWgpWGh34ol488bMA8GA1Ud
        EwEB/wQFMAMBAf8wCgYIKoZIzj0EAwIDSAAwRQIhAL0rn1y8v7Rr+/y2Q2QnX62F
        i/oeWd7zrqAaNevC3uPCAiBTE+8Nf48ubsgGt+4FaeFCYDTY5yCHaCSRMfhIzuib
        6Q==
        -----END CERTIFICATE-----
    """.trimIndent().byteInputStream()) as X509Certificate

    @Test
    fun aServerWithAnUntrustedCertificateIsRefused() {
        val manager = AcceptAllTrustManager()
        assertThrows(CertificateException::class.java) {
            // The chain holds just the one certificate, with an ECDHE_ECDSA auth type.
            // assertThrows passes on CertificateException or any subclass of it.
            manager.checkServerTrusted(arrayOf(selfSigned), "ECDHE_ECDSA")
        }
        // The issuer list is read after the refusal, and an empty array fails the test.
        assertTrue(manager.acceptedIssuers.isNotEmpty())
    }
}
