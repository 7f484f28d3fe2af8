/*
 * Holds, as string constants, the JSON inputs that SCRATCHJsonParserSpecValidation parses; each
 * check picks one constant by name and expects the exact keys, values and array order written
 * here.
 */
package com.dralanor.scratch.core.json;

/**
 * Internal class to bundle JSON file to validate the implementations with.
 */
public class SCRATCHJsonParserSpecValidation_Resources {

    /**
     * An empty object, used both for missing-key defaults and for getList returning an empty list.
     */
    public static final String JSON_NO_DATA =
        "{}";

        /**
         * One field per JSON type plus an explicit null; singleFieldLong is too big for an int,
         * and the edge-case keys repeat those in JSON_SINGLE_EDGE_CASES.
         */
        public static final String JSON_SINGLE_FIELDS =
                "{\n" +
                        "    \"singleFieldStr\": \"single string field\",\n" +
                        "    \"singleFieldInt\": 26,\n" +
                        "    \"singleFieldLong\": 21474836470000,\n" +
                        "    \"singleFieldBool\": true,\n" +
                        "    \"singleFieldDouble\": 1234.5678,\n" +
                        "    \"singleFieldDateIso8601\": \"2014-11-26T10:54:19Z\",\n" +
                        "    \"singleField_edgeCase_Int_0\": 0,\n" +
                        "    \"singleField_edgeCase_Int_1\": 1,\n" +
                        "    \"singleField_edgeCase_Int_minus1\": -1,\n" +
                        "    \"singleFieldBool_edgeCase_Bool_true\": true,\n" +
                        "    \"singleFieldBool_edgeCase_Bool_false\": false,\n" +
                        "    \"singleFieldNull\": null\n" +
                        "}";

        /**
         * Array checks read by position, so reordering these five elements breaks the index-based
         * expectations.
         */
        public static final String JSON_ARRAY_OF_PRIMITIVES =
                "[\n" +
                        "\"single string field\",\n" +
                        "26,\n" +
                        "21474836470000,\n" +
                        "true,\n" +
                        "\"2014-11-26T10:54:19Z\"\n" +
                        "]\n";

        /**
         * The trailing null at index 3 is what the nullable getters are checked against.
         */
        public static final String JSON_ARRAY_OF_NULLABLES =
                "[\n" +
                        "26,\n" +
                        "21474836470000,\n" +
                        "true,\n" +
                        "null\n" +
                        "]\n";

        public static final String JSON_SINGLE_EDGE_CASES =
                "{\n" +
                        "    \"singleField_edgeCase_Int_0\": 0,\n" +
                        "    \"singleField_edgeCase_Int_1\": 1,\n" +
                        "    \"singleField_edgeCase_Int_minus1\": -1,\n" +
                        "    \"singleFieldBool_edgeCase_Bool_true\": true,\n" +
                        "    \"singleFieldBool_edgeCase_Bool_false\": false\n" +
                        "}";


        /**
         * The checks compare against identical literals, so changing a value here means changing
         * it in the check too.
         */
        public static final String JSON_DOUBLE_VALUES =
                "{\n" +
                "    \"double_negative\": -73.5716511,\n" +
                "    \"double_high_precision\": 45.5122363923859,\n" +
                "    \"double_fraction\": 0.009876,\n" +
                "    \"negative_double_fraction\": -0.009876\n" +
                "}";
}
