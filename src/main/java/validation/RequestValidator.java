/*
 * Checks a GoRequest before it is used and throws a RuntimeException on the first rule it breaks.
 * A URL that is neither null nor empty, a response class and a transformer are all required. The
 * transformer check then reads the type argument of the first interface that the transformer's own
 * class implements. If that argument is a Class, it must equal the response class exactly. A
 * subclass or superclass does not match: a transformer declared with User fails when the response
 * class is a subclass of User.
 */
package validation;

import com.dralanor.gohttp.GoRequest;

import java.lang.reflect.ParameterizedType;

public class RequestValidator {

    private static void checkTransformer(GoRequest request) {

        // Skips the check unless the first interface the transformer class directly implements is generic.
        Class myType;

        try {
            ParameterizedType pt =
                    (ParameterizedType) request.getTransformer().getClass().getGenericInterfaces()[0];
            myType = (Class) pt.getActualTypeArguments()[0];
        } catch (ClassCastException | ArrayIndexOutOfBoundsException e) {
            return;
        }

        if (!myType.equals(request.getResponseClass())) {
            fail("Transformer generic value must be equals to the specified class");
        }

    }

    private static void fail(String message) {
        // Throwing unchecked stops validate at the first broken rule, so later checks never see
        // null fields.
        throw new RuntimeException("Error in GoRequest: " + message);
    }

    public static void validate(GoRequest request) {

        if (request.getUrl() == null || request.getUrl().isEmpty()) {
            fail("URL parameter is mandatory");
        }

        if (request.getResponseClass() == null) {
            fail("Class parameter is mandatory");
        }

        if (request.getTransformer() == null) {
            fail("Transformer parameter is mandatory");
        }

        // Runs last, so getTransformer and getResponseClass are known to be non-null here.
        checkTransformer(request);

    }

}
