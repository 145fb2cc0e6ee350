/*
 * Resolves one mDNS service instance as a JmDNS resolver task. The constructor registers the
 * service info as a listener and seeds it with matching cached records that have not expired. Each
 * query round then asks for, and offers known answers for, the SRV and TXT records and, once a
 * server host is set, the A and AAAA records. Both rounds add nothing once the service info
 * reports that it has data. Cancelling removes the listener unless the service info is persistent.
 */
package net.belvelio.resolver;

import javax.jmdns.impl.DNSEntry;
import javax.jmdns.impl.DNSOutgoing;
import javax.jmdns.impl.DNSQuestion;
import javax.jmdns.impl.DNSRecord;
import javax.jmdns.impl.DNSCache;
import javax.jmdns.impl.ServiceInfoImpl;
import javax.jmdns.impl.JmDNSImpl;
import javax.jmdns.impl.tasks.resolver.DNSResolverTask;

import javax.jmdns.impl.constants.DNSRecordClass;
import javax.jmdns.impl.constants.DNSRecordType;

import java.io.IOException;
import java.util.List;

public final class ServiceInfoResolver extends DNSResolverTask {
    public final ServiceInfoImpl serviceInfo;

    public ServiceInfoResolver(JmDNSImpl jmdnsImpl, ServiceInfoImpl serviceInfoImpl) {
        super(jmdnsImpl);
        serviceInfo = serviceInfoImpl;
        serviceInfoImpl.setDns(getDns());
        // This TYPE_ANY, CLASS_IN question only filters cache entries below; it is never added to
        // an outgoing message here.
        DNSEntry question = DNSQuestion.newQuestion(serviceInfoImpl.getQualifiedName(), DNSRecordType.TYPE_ANY, DNSRecordClass.CLASS_IN, false);
        long currentTimeMillis = System.currentTimeMillis();
        // The listener is registered before the cache is scanned, so records that arrive after
        // this point still reach the service info.
        getDns().addListener(serviceInfoImpl, null);
        // Feed already cached, still valid records of the same name and type to the service
        for (DNSEntry entry : (List<DNSEntry>) getDns().getCache().getDNSEntryList(question.getName().toLowerCase())) {
            // matches stays 1 only if the entry is non-null, has the question's record type and
            // class, and has the same name.
            int matches = 1;
            if ((entry != null && entry.getRecordType() == question.getRecordType() ? 1 : 0) == 0
                    || !question.isSameRecordClass(entry) || !question.getName().equals(entry.getName())) {
                matches = 0;
            }
            // Expiry is judged against the single timestamp taken before the loop, so every entry
            // is tested against the same instant.
            if (matches != 0 && !entry.isExpired(currentTimeMillis)) {
                serviceInfoImpl.updateRecord(getDns().getCache(), currentTimeMillis, entry);
            }
        }
    }

    @Override
    public final boolean cancel() {
        // The superclass result is returned unchanged; removing the listener does not affect it.
        boolean cancelled = super.cancel();
        ServiceInfoImpl serviceInfoImpl = serviceInfo;
        if (!serviceInfoImpl.isPersistent()) {
            getDns().removeListener(serviceInfoImpl);
        }
        return cancelled;
    }

    @Override
    public final String getName() {
        StringBuilder builder = new StringBuilder("ServiceInfoResolver(");
        JmDNSImpl jmdnsImpl = getDns();
        // A null JmDNS instance gives empty parentheses, as in ServiceInfoResolver().
        return builder.append(jmdnsImpl != null ? jmdnsImpl.getName() : "").append(")").toString();
    }

    @Override
    public final DNSOutgoing addAnswers(DNSOutgoing dNSOutgoing) throws IOException {
        // Known answers are looked up in the cache only while the service info still lacks data;
        // otherwise the message is returned untouched.
        if (!serviceInfo.hasData()) {
            long currentTimeMillis = System.currentTimeMillis();
            DNSCache dNSCache = getDns().getCache();
            String name = serviceInfo.getQualifiedName();
            DNSRecordType recordType = DNSRecordType.TYPE_SRV;
            DNSRecordClass recordClass = DNSRecordClass.CLASS_IN;
            dNSOutgoing = addAnswer(dNSOutgoing, (DNSRecord) dNSCache.getDNSEntry(name, recordType, recordClass), currentTimeMillis);
            dNSOutgoing = addAnswer(dNSOutgoing, (DNSRecord) getDns().getCache().getDNSEntry(serviceInfo.getQualifiedName(), DNSRecordType.TYPE_TXT, recordClass), currentTimeMillis);
            // A and AAAA records are keyed by the server host name, so they are skipped while that
            // name is empty.
            if (serviceInfo.getServer().length() > 0) {
                dNSOutgoing = addAnswer(dNSOutgoing, (DNSRecord) getDns().getCache().getDNSEntry(serviceInfo.getServer(), DNSRecordType.TYPE_A, recordClass), currentTimeMillis);
                dNSOutgoing = addAnswer(dNSOutgoing, (DNSRecord) getDns().getCache().getDNSEntry(serviceInfo.getServer(), DNSRecordType.TYPE_AAAA, recordClass), currentTimeMillis);
            }
        }
        return dNSOutgoing;
    }

    @Override
    public final DNSOutgoing addQuestions(DNSOutgoing dNSOutgoing) throws IOException {
        // This uses the same gate as addAnswers, so questions stop once the service info has data.
        if (!serviceInfo.hasData()) {
            dNSOutgoing = addQuestion(dNSOutgoing, DNSQuestion.newQuestion(serviceInfo.getQualifiedName(), DNSRecordType.TYPE_SRV, DNSRecordClass.CLASS_IN, false));
            dNSOutgoing = addQuestion(dNSOutgoing, DNSQuestion.newQuestion(serviceInfo.getQualifiedName(), DNSRecordType.TYPE_TXT, DNSRecordClass.CLASS_IN, false));
            if (serviceInfo.getServer().length() > 0) {
                dNSOutgoing = addQuestion(dNSOutgoing, DNSQuestion.newQuestion(serviceInfo.getServer(), DNSRecordType.TYPE_A, DNSRecordClass.CLASS_IN, false));
                dNSOutgoing = addQuestion(dNSOutgoing, DNSQuestion.newQuestion(serviceInfo.getServer(), DNSRecordType.TYPE_AAAA, DNSRecordClass.CLASS_IN, false));
            }
        }
        return dNSOutgoing;
    }

    @Override
    public final String description() {
        StringBuilder builder = new StringBuilder("querying service info: ");
        ServiceInfoImpl serviceInfoImpl = serviceInfo;
        // A null service info prints the literal text null.
        builder.append(serviceInfoImpl != null ? serviceInfoImpl.getQualifiedName() : "null");
        return builder.toString();
    }
}
