/*
 * Turns XML strings into Asset or Assets objects with JAXB. Each parse builds a fresh JAXBContext
 * and unmarshaller for its root class and reads through a stream reader from createSafeReader. It
 * rethrows any JAXB failure as an unchecked RuntimeException that carries the original message and
 * cause.
 */
package com.ixtanix.cms.plugin.versionone.v1model;

import java.io.StringReader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class V1ModelParser {

    public Asset parseAsset(final String assetAsXmlString) {
        try {
            // The context is created on every call, so no JAXB state is shared between calls.
            final JAXBContext context = JAXBContext.newInstance(Asset.class);
            final Unmarshaller unmarshaller = context.createUnmarshaller();
            return (Asset) unmarshaller.unmarshal(createSafeReader(assetAsXmlString));
        } catch (JAXBException e) {
            // Callers see only a RuntimeException, including for malformed XML, which arrives here
            // as a JAXBException.
            throw new RuntimeException("Failed to parse model: " + e.getMessage(), e);
        }
    }

    public Assets parseAssets(final String assetsAsXmlString) {
        try {
            final JAXBContext context = JAXBContext.newInstance(Assets.class);
            final Unmarshaller unmarshaller = context.createUnmarshaller();
            return (Assets) unmarshaller.unmarshal(createSafeReader(assetsAsXmlString));
        } catch (JAXBException e) {
            throw new RuntimeException("Failed to parse model: " + e.getMessage(), e);
        }
    }

    // Stream reader that ignores DTDs and never resolves external entities.
    private static XMLStreamReader createSafeReader(final String xml) throws JAXBException {
        try {
            final XMLInputFactory factory = XMLInputFactory.newInstance();
            factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            return factory.createXMLStreamReader(new StringReader(xml));
        } catch (XMLStreamException e) {
            // Wrapping the stream error as a JAXBException lets the single catch in each parse
            // method also handle failures while setting up the reader.
            throw new JAXBException(e.getMessage(), e);
        }
    }

}
