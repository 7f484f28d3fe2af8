/*
 * Parses an S3 XML error body into an SCRATCHS3Error by reading the Code, Message, RequestId and
 * HostId elements under the document's first node. mapXmlError builds a DOM through
 * prepareDocument and then copies each element's text into the error. A body that fails to parse
 * leaves every field of the error unset instead of throwing.
 */
package com.dralanor.scratch.core.s3.mapper;

import com.dralanor.scratch.core.s3.operation.SCRATCHS3Error;
import com.dralanor.scratch.core.xml.SCRATCHXmlUtils;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

@SuppressWarnings("WeakerAccess")
public class SCRATCHS3ErrorMapper {

    private final SCRATCHXmlUtils xmlUtils = new SCRATCHXmlUtils();

    public SCRATCHS3Error mapXmlError(final String body) {
        final Document document = prepareDocument(body);
        final SCRATCHS3Error s3Error = new SCRATCHS3Error();
        if (document != null) {
            // The document's first child is taken as the element whose children hold the error
            // fields.
            final Node firstChild = document.getFirstChild();
            s3Error.setCode(SCRATCHXmlUtils.getNodeValue(firstChild, "Code"));
            s3Error.setMessage(SCRATCHXmlUtils.getNodeValue(firstChild, "Message"));
            s3Error.setRequestId(SCRATCHXmlUtils.getNodeValue(firstChild, "RequestId"));
            // The HostId text is stored as the error's resource.
            s3Error.setResource(SCRATCHXmlUtils.getNodeValue(firstChild, "HostId"));
        }
        return s3Error;
    }

    private Document prepareDocument(final String body) {
        Document document = null;
        try {
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Reject DOCTYPE declarations where the parser supports it, and never expand entities
            try {
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // Feature not supported by this parser
            }
            factory.setExpandEntityReferences(false);
            final DocumentBuilder builder = factory.newDocumentBuilder();
            final InputSource is = new InputSource(new ByteArrayInputStream(body.getBytes("UTF-8")));
            document = builder.parse(is);
        } catch(Exception e){
            e.printStackTrace();
        }
        return document;
    }
}
