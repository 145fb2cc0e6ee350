/*
 * Browses for instances of one service type as a JmDNS resolver task. Each round asks a PTR
 * question for that type and offers, as known answers, a PTR record for every service registered
 * with the JmDNS instance. The type string is fixed at construction.
 */
package net.belvelio.resolver;

import javax.jmdns.ServiceInfo;

import javax.jmdns.impl.DNSOutgoing;
import javax.jmdns.impl.DNSQuestion;
import javax.jmdns.impl.DNSRecord;
import javax.jmdns.impl.JmDNSImpl;
import javax.jmdns.impl.tasks.resolver.DNSResolverTask;

import javax.jmdns.impl.constants.DNSRecordClass;
import javax.jmdns.impl.constants.DNSRecordType;

import java.io.IOException;
import java.util.Collection;

public final class ServiceResolver extends DNSResolverTask {
    public final String serviceType;

    public ServiceResolver(JmDNSImpl jmdnsImpl, String type) {
        super(jmdnsImpl);
        serviceType = type;
    }

    @Override
    public final String getName() {
        StringBuilder builder = new StringBuilder("ServiceResolver(");
        JmDNSImpl jmdnsImpl = getDns();
        return builder.append(jmdnsImpl != null ? jmdnsImpl.getName() : "").append(")").toString();
    }

    @Override
    public final DNSOutgoing addAnswers(DNSOutgoing outgoing) throws IOException {
        long currentTimeMillis = System.currentTimeMillis();
        // Every registered service is included whatever type is being queried. Each becomes a
        // non-unique CLASS_IN PTR from its type to its qualified name, with a 3600-second time to
        // live.
        for (ServiceInfo service : (Collection<ServiceInfo>) getDns().getServices().values()) {
            outgoing = addAnswer(outgoing, new DNSRecord.Pointer(service.getType(), DNSRecordClass.CLASS_IN, false, 3600, service.getQualifiedName()), currentTimeMillis);
        }
        return outgoing;
    }

    @Override
    public final DNSOutgoing addQuestions(DNSOutgoing out) throws IOException {
        // The PTR question is not gated on any result, so it is added on every round.
        return addQuestion(out, DNSQuestion.newQuestion(serviceType, DNSRecordType.TYPE_PTR, DNSRecordClass.CLASS_IN, false));
    }

    @Override
    public final String description() {
        return "querying service";
    }
}
