// Stand-in for a SOAP client's HTTP transport: POSTs the envelope's request as a SOAP 1.1
// envelope to the url and puts the parsed reply into the envelope.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /**
     * Sends envelope.bodyOut (a SoapObject) with the given SOAPAction and sets envelope.bodyIn to
     * a SoapObject of the texts of the result elements (the children of the reply's first body
     * element), or to a SoapFault when the reply is a soap:Fault. Throws IOException on any other
     * HTTP failure.
     */
    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
        SoapObject request = (SoapObject) envelope.bodyOut;
        // .NET style: the method element's default namespace covers its children too.
        String method = envelope.dotNet ? request.name : "n0:" + request.name;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><").append(method).append(envelope.dotNet ? " xmlns=\"" : " xmlns:n0=\"")
                .append(escape(request.namespace)).append("\">");
        for (PropertyInfo property : request.properties) {
            xml.append('<').append(property.getName()).append('>').append(escape(String.valueOf(property.getValue())))
                    .append("</").append(property.getName()).append('>');
        }
        xml.append("</").append(method).append("></soap:Body></soap:Envelope>");
        byte[] body = xml.toString().getBytes(StandardCharsets.UTF_8);

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            // SOAP 1.1 sends a fault with status 500; any other status of 300 or more is a failure.
            if (status >= 300 && status != 500) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            Object reply;
            try (InputStream in = status == 500 ? connection.getErrorStream() : connection.getInputStream()) {
                reply = read(in);
            } catch (XmlPullParserException e) {
                throw new IOException("Unreadable SOAP reply from " + url, e);
            }
            if (status == 500 && !(reply instanceof SoapFault)) {
                throw new IOException("HTTP 500 from " + url);
            }
            envelope.bodyIn = reply;
        } finally {
            connection.disconnect();
        }
    }

    private static Object read(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(in, null);
        while (parser.next() != XmlPullParser.START_TAG || !"Body".equals(parser.getName())) {
            if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                throw new IOException("No SOAP body in the reply");
            }
        }
        parser.nextTag(); // the response element, or soap:Fault
        boolean fault = "Fault".equals(parser.getName());
        String faultString = null;
        SoapObject result = new SoapObject(parser.getNamespace(), parser.getName());
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            PropertyInfo property = new PropertyInfo();
            property.setName(parser.getName());
            property.setValue(text(parser));
            if (property.getName().equals("faultstring")) {
                faultString = (String) property.getValue();
            }
            result.addProperty(property);
        }
        return fault ? new SoapFault(faultString) : result;
    }

    /** The text inside the current element, nested elements' text included; ends on its end tag. */
    private static String text(XmlPullParser parser) throws IOException, XmlPullParserException {
        StringBuilder text = new StringBuilder();
        for (int depth = 1; depth > 0; ) {
            int event = parser.next();
            if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            }
        }
        return text.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
