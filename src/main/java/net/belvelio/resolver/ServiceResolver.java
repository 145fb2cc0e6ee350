package net.belvelio.resolver;

import ab.Strings;
import a9.UrlUtils;

import gc.RegisteredService;

import hc.OutgoingPacket;
import hc.Question;
import hc.Record;
import hc.ResultListener;

import ic.RecordClass;
import ic.RecordType;

import java.io.IOException;
import java.util.Collection;

public final class ServiceResolver extends QueryResolver {
    public final String serviceType;

    public ServiceResolver(ResultListener jmdnsImpl, String serviceType1) {
        super(jmdnsImpl);
        serviceType = serviceType1;
    }

    @Override
    public final String describe() {
        StringBuilder jmURLConnection1 = Strings.newBuilder("ServiceResolver(");
        ResultListener jmdnsImpl = listener;
        return UrlUtils.concat(jmURLConnection1, jmdnsImpl != null ? jmdnsImpl.name : "", ")");
    }

    @Override
    public final OutgoingPacket addAnswers(OutgoingPacket outgoing) throws IOException {
        long currentTimeMillis = System.currentTimeMillis();
        for (RegisteredService service : (Collection<RegisteredService>) listener.services.values()) {
            outgoing = addAnswer(outgoing, new Record.Pointer(service.getType(), RecordClass.CLASS_IN, false, 3600, service.getQualifiedName()), currentTimeMillis);
        }
        return outgoing;
    }

    @Override
    public final OutgoingPacket addQuestions(OutgoingPacket out) throws IOException {
        return addQuestion(out, Question.create(serviceType, RecordType.TYPE_PTR, RecordClass.CLASS_IN, false));
    }

    @Override
    public final String getTaskDescription() {
        return "querying service";
    }
}
