// Stand-in for a SOAP client's object: a method call to send, or a reply's result, with its
// namespace, name and properties.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    public final String namespace;
    public final String name;
    public final List<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public void addProperty(PropertyInfo property) {
        properties.add(property);
    }

    public int getPropertyCount() {
        return properties.size();
    }

    /** The i-th property's value. */
    public Object getProperty(int i) {
        return properties.get(i).getValue();
    }
}
