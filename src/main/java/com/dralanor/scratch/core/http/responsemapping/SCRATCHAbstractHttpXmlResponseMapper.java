/*
 * Parses an HTTP response body into an XML DOM document and hands it to the subclass's
 * mapDocument, which builds the result. Because mapObject is final, subclasses control only the
 * document-to-object step, and any failure along the way is logged and yields null.
 */
package com.dralanor.scratch.core.http.responsemapping;

import com.dralanor.scratch.core.http.SCRATCHHttpResponse;
import com.dralanor.scratch.core.http.SCRATCHHttpResponseMapper;
import com.dralanor.scratch.core.logging.SCRATCHLogger;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

public abstract class SCRATCHAbstractHttpXmlResponseMapper<T> implements SCRATCHHttpResponseMapper<T> {

    @Override
    public final T mapObject(SCRATCHHttpResponse response) {
        try {
            Document document;
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // Turning off external general and parameter entities keeps the parser from
                // pulling in entity content from outside the response.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
                // Parser does not support these features and does not resolve external entities through them
            }
            DocumentBuilder documentBuilder = factory.newDocumentBuilder();
            InputStream body = response.getBodyData();
            // Streamed body data is used first, and when there is none the string body is parsed
            // instead, encoded with the platform default charset.
            if (body == null) {
                document = documentBuilder.parse(new ByteArrayInputStream(response.getBody().getBytes()));
            } else {
                document = documentBuilder.parse(body);
            }
            return mapDocument(document);
        } catch (Exception e) {
            SCRATCHLogger.e(SCRATCHAbstractHttpXmlResponseMapper.class.getName(), "Unable to parse XML document", e);
            return null;
        }
    }

    protected abstract T mapDocument(Document document);
}
