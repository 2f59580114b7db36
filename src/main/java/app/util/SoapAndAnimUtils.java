package app.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.os.Bundle;

import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

import q8.e_2;
import q8.g_2;
import q8.h_2;
import q8.j_2;

public class SoapAndAnimUtils {
    /**
     * Failures are returned, not thrown, as text starting with "Error occured", so callers must
     * check that prefix.
     */
    public static String callSoapMethod(String requestParamValue, String objectType, String requestParamName){
        String outputText = null;
        try {
            h_2 request = new h_2("http://appservice.example/", objectType);
            g_2 property = new g_2();
            property.m = requestParamName;
            property.p = requestParamValue;
            property.q = JSONObject.class;
            request.d.addElement(property);
            j_2 envelope = new j_2(110);
            envelope.m = true;
            envelope.b= request;
            r8.a_2 androidHttpTransport = new r8.a_2("https://appservice.example/MCMS2-P2/PhaseIIService/appservicenew.asmx");
            try {
                androidHttpTransport.a("http://appservice.example/" + objectType, envelope);
                // Get the response
                Object response = envelope.a;

                // A fault object in the response is rethrown, so the catch below turns it into the
                // error text.
                if(response instanceof p8.d_2){
                    throw (p8.d_2)response;
                }

                e_2 response_ = (e_2) response;

                // One item is returned as its own text and several as the Vector's text. Zero
                // items leave response null, so toString throws and the error text results.
                if (response_.a() == 0){
                    response = null;
                } else if (response_.a() == 1){
                    response = (response_.d(0));
                } else {
                    Vector<Object> res = new Vector<>();
                    for (int i = 0; i < response_.a(); i++) {
                        res.add(response_.d(i));
                    }
                    response = res;
                }
                outputText = response.toString();
            } catch (Exception e) {
                e.printStackTrace();
                outputText = "Error occured" + e.getMessage();
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            // assign exception message to output
            outputText = "Error occured" + exception.getMessage();
        }
        return outputText;
    }
    /**
     * Adds a do-nothing animator lasting the longest delay plus duration, so the set lasts until
     * the last animator ends. For example, (100 + 200) and (0 + 250) give 300. animators must be
     * modifiable.
     */
    public static void playWithDelay(AnimatorSet set, List<Animator> animators) {
        int size = animators.size();
        long durationwithDelay = 0;
        for (int i = 0; i < size; i++) {
            Animator animator = animators.get(i);
            long delay = animator.getStartDelay();
            long duration = animator.getDuration();
            durationwithDelay = Math.max(durationwithDelay, delay + duration);
        }
        Animator dummy = ValueAnimator.ofInt(0, 0);
        dummy.setDuration(durationwithDelay);
        animators.add(0, dummy);
        set.playTogether(animators);
    }

    public static <T> T getBundleValue(
            Bundle bundle, String fieldName, Class<T> type, T defaultValue
    ){
        // A missing or null value gives defaultValue. Subclasses of type are accepted.
        Object value = bundle.get(fieldName);
        if (value == null) {
            return defaultValue;
        }
        if (!type.isAssignableFrom(value.getClass())) {
            throw new IllegalStateException(String.format(
                    "Invalid conditional user property field type. '%s' expected [%s] but was [%s]",
                    fieldName, type.getCanonicalName(), value.getClass().getCanonicalName()
            ));
        }
        return (T) value;
    }
    /**
     * param must be non-null. Double and Long keep their number type under "value", and anything
     * else is stored as text.
     */
    public static void putBundleValue(Bundle parameters, Object param) {
        if (param instanceof Double) {
            Double dv = (Double) param;
            parameters.putDouble("value", dv);
        } else if (param instanceof Long) {
            Long lv = (Long) param;
            parameters.putLong("value", lv);
        } else {
            parameters.putString("value", param.toString());
        }
    }

}
