package net.belvelio.resolver;

import ab.Strings;
import a9.UrlUtils;

import hc.Entry;
import hc.OutgoingPacket;
import hc.Question;
import hc.Record;
import hc.RecordCache;
import hc.ResolvedService;
import hc.ResultListener;

import ic.RecordClass;
import ic.RecordType;

import java.io.IOException;
import java.util.List;

public final class ServiceInfoResolver extends QueryResolver {
    public final ResolvedService serviceInfo;

    public ServiceInfoResolver(ResultListener jmdnsImpl, ResolvedService serviceInfoImpl) {
        super(jmdnsImpl);
        serviceInfo = serviceInfoImpl;
        serviceInfoImpl.state.owner = listener;
        Entry dNSQuestion = Question.create(serviceInfoImpl.getQualifiedName(), RecordType.TYPE_ANY, RecordClass.CLASS_IN, false);
        long currentTimeMillis = System.currentTimeMillis();
        listener.listeners.add(serviceInfoImpl);
        // Feed already cached, still valid records of the same name and type to the service
        for (Entry entry : (List<Entry>) listener.cache.getEntries(dNSQuestion.getName().toLowerCase())) {
            int i3 = 1;
            if ((entry != null && entry.getRecordType() == dNSQuestion.getRecordType() ? 1 : 0) == 0
                    || !dNSQuestion.matches(entry) || !dNSQuestion.getName().equals(entry.getName())) {
                i3 = 0;
            }
            if (i3 != 0 && !entry.isExpired(currentTimeMillis)) {
                serviceInfoImpl.updateRecord(listener.cache, currentTimeMillis, entry);
            }
        }
    }

    @Override
    public final boolean cancel() {
        boolean vce = super.cancel();
        ResolvedService serviceInfoImpl = serviceInfo;
        if (!serviceInfoImpl.persistent) {
            listener.listeners.remove(serviceInfoImpl);
        }
        return vce;
    }

    @Override
    public final String describe() {
        StringBuilder jmURLConnection1 = Strings.newBuilder("ServiceInfoResolver(");
        ResultListener jmdnsImpl = listener;
        return UrlUtils.concat(jmURLConnection1, jmdnsImpl != null ? jmdnsImpl.name : "", ")");
    }

    @Override
    public final OutgoingPacket addAnswers(OutgoingPacket dNSOutgoing) throws IOException {
        if (!serviceInfo.hasData()) {
            long currentTimeMillis = System.currentTimeMillis();
            RecordCache dNSCache = listener.cache;
            String name = serviceInfo.getQualifiedName();
            RecordType recordType = RecordType.TYPE_SRV;
            RecordClass recordClass = RecordClass.CLASS_IN;
            dNSOutgoing = addAnswer(dNSOutgoing, (Record) dNSCache.getEntry(name, recordType, recordClass), currentTimeMillis);
            dNSOutgoing = addAnswer(dNSOutgoing, (Record) listener.cache.getEntry(serviceInfo.getQualifiedName(), RecordType.TYPE_TXT, recordClass), currentTimeMillis);
            if (serviceInfo.getServer().length() > 0) {
                dNSOutgoing = addAnswer(dNSOutgoing, (Record) listener.cache.getEntry(serviceInfo.getServer(), RecordType.TYPE_A, recordClass), currentTimeMillis);
                dNSOutgoing = addAnswer(dNSOutgoing, (Record) listener.cache.getEntry(serviceInfo.getServer(), RecordType.TYPE_AAAA, recordClass), currentTimeMillis);
            }
        }
        return dNSOutgoing;
    }

    @Override
    public final OutgoingPacket addQuestions(OutgoingPacket dNSOutgoing) throws IOException {
        if (!serviceInfo.hasData()) {
            dNSOutgoing = addQuestion(dNSOutgoing, Question.create(serviceInfo.getQualifiedName(), RecordType.TYPE_SRV, RecordClass.CLASS_IN, false));
            dNSOutgoing = addQuestion(dNSOutgoing, Question.create(serviceInfo.getQualifiedName(), RecordType.TYPE_TXT, RecordClass.CLASS_IN, false));
            if (serviceInfo.getServer().length() > 0) {
                dNSOutgoing = addQuestion(dNSOutgoing, Question.create(serviceInfo.getServer(), RecordType.TYPE_A, RecordClass.CLASS_IN, false));
                dNSOutgoing = addQuestion(dNSOutgoing, Question.create(serviceInfo.getServer(), RecordType.TYPE_AAAA, RecordClass.CLASS_IN, false));
            }
        }
        return dNSOutgoing;
    }

    @Override
    public final String getTaskDescription() {
        StringBuilder jmURLConnection1 = Strings.newBuilder("querying service info: ");
        ResolvedService serviceInfoImpl = serviceInfo;
        jmURLConnection1.append(serviceInfoImpl != null ? serviceInfoImpl.getQualifiedName() : "null");
        return jmURLConnection1.toString();
    }
}
