/*
 * Runs a fixed set of named checks against whatever SCRATCHJsonParser is passed in, so that any
 * parser implementation can be held to the same behavior. Each check parses one of the JSON
 * strings from SCRATCHJsonParserSpecValidation_Resources, takes the root as an object, array or
 * list, and compares getter results against expected values with the inherited validateEquals or
 * logSimpleError. The checks pin down defaults for missing or null fields, which conversions
 * happen between JSON types, the nullable getters, ISO 8601 date reading and double precision. The
 * one parser instance is shared by every check, so it must handle repeated parse calls.
 */
package com.dralanor.scratch.core.json;

import com.dralanor.scratch.core.SCRATCHSpecValidation;
import com.dralanor.scratch.core.Validate;

public class SCRATCHJsonParserSpecValidation extends SCRATCHSpecValidation {

    /**
     * Parser under test, set once in the constructor and read by every anonymous Runnable below,
     * which is why it is a final field rather than a local.
     */
    final SCRATCHJsonParser jsonParser;

    /**
     * No null check is done here, so a null parser only shows up as a NullPointerException once a
     * check body calls parse.
     */
    public SCRATCHJsonParserSpecValidation(SCRATCHJsonParser jsonParser) {
        this.jsonParser = jsonParser;
    }

    /**
     * Registers every check by name through createTest; parsing happens only inside the Runnable
     * bodies, not while registering.
     */
    @Override
    protected void createAllTests() {
        createTest("TestRootListIsEmptyWhenItDoesNotExists",
                new Runnable() {
                    public void run() {
                        // getList on an empty object must return an empty list, not null: the
                        // result is dereferenced with isEmpty directly, so null would throw
                        // instead of logging the error.
                        if (!jsonParser.parse(SCRATCHJsonParserSpecValidation_Resources.JSON_NO_DATA).getList().isEmpty()) {
                            logSimpleError("List should be empty.");
                        }
                    }
                });

        createTest("TestFieldsHaveDefaultValuesWhenNotSpecified",
                new Runnable() {
                    public void run() {
                        SCRATCHJsonNode node = jsonParser.parse(SCRATCHJsonParserSpecValidation_Resources.JSON_NO_DATA).getObject();
                        // Guards that an empty object still parses to a node, so the default-value
                        // checks below run against a real node.
                        Validate.notNull(node);

                        // With no key present each typed getter falls back to its type's default:
                        // empty string, zero, false, and null for getDate.
                        validateEquals("", node.getString("thisFieldNameIsUnknown"));
                        validateEquals(0, node.getInt("thisFieldNameIsUnknown"));
                        validateEquals(0L, node.getLong("thisFieldNameIsUnknown"));
                        validateEquals(false, node.getBoolean("thisFieldNameIsUnknown"));
                        validateEquals(null, node.getDate("thisFieldNameIsUnknown"));
                    }
                });

        createTest("TestFieldsHaveDefaultValuesWhenWrongType",
                new Runnable() {
                    public void run() {
                        SCRATCHJsonNode node = jsonParser.parse(SCRATCHJsonParserSpecValidation_Resources.JSON_SINGLE_FIELDS).getObject();

                        // JSON_SINGLE_FIELDS holds one value per JSON type, and each getter is
                        // read against every field; here the non-zero numbers 26, 21474836470000
                        // and 1234.5678 all read as true, while a string falls back to false.
                        validateEquals(false, node.getBoolean("singleFieldStr"), "A String is NOT implicitly converted to Boolean");
                        validateEquals(true,  node.getBoolean("singleFieldInt"), "An Integer can be interpreted as a Boolean");
                        validateEquals(true,  node.getBoolean("singleFieldLong"), "A Long can be interpreted as a Boolean");
                        validateEquals(true,  node.getBoolean("singleFieldDouble"), "A Double can be interpreted as a Boolean");

                        validateEquals(true,  node.getBoolean("singleFieldBool"), "A Boolean is a Boolean");
                        validateEquals(0,     node.getInt("singleFieldStr"), "A String is NOT implicitly converted to an Integer");
                        validateEquals(26,    node.getInt("singleFieldInt"), "An Integer is an Integer");
                        // Double to int truncates: 1234.5678 drops its fraction to give 1234,
                        // while string and boolean fall back to 0.
                        validateEquals(1234,  node.getInt("singleFieldDouble"), "A Double is truncated and implicitly converted to an Integer");

                        validateEquals(0,     node.getInt("singleFieldBool"), "A Boolean is NOT implicitly converted to an Integer");
                        validateEquals(0L,    node.getLong("singleFieldStr"), "A String is NOT implicitly converted to a Long");
                        validateEquals(26L,   node.getLong("singleFieldInt"), "An Integer is implicitly converted to a Long");
                        // 21474836470000 is above Integer.MAX_VALUE (2147483647), so this field is
                        // only read through getLong and getDouble; no getInt check is made on it.
                        validateEquals(21474836470000L,    node.getLong("singleFieldLong"), "A Long is a Long");
                        validateEquals(1234L, node.getLong("singleFieldDouble"), "A Double is truncated and implicitly converted to a Long");
                        validateEquals(0L,    node.getLong("singleFieldBool"), "A Boolean is NOT implicitly converted to an Integer");

                        // getDouble widens int and long values (26 becomes 26.0) but, like the
                        // other numeric getters, gives 0 for strings and booleans.
                        validateEquals(0d,      node.getDouble("singleFieldStr"), "A String is NOT implicitly converted to a Double");
                        validateEquals(26d,     node.getDouble("singleFieldInt"), "An Integer is implicitly converted to a Double");
                        validateEquals(21474836470000d,    node.getDouble("singleFieldLong"), "A Long is implicitly converted to a Double");
                        validateEquals(1234.5678, node.getDouble("singleFieldDouble"), "A Double is a Double");
                        validateEquals(0d,      node.getDouble("singleFieldBool"), "A Boolean is NOT implicitly converted to a Double");

                        // getString does no number or boolean to text conversion; every non-string
                        // field reads as the empty string.
                        validateEquals("single string field", node.getString("singleFieldStr"), "A String is a String");
                        validateEquals("", node.getString("singleFieldInt"), "An Integer is NOT implicitly converted to a String");
                        validateEquals("", node.getString("singleFieldLong"), "A Long is NOT implicitly converted to a String");
                        validateEquals("", node.getString("singleFieldDouble"), "A Double is NOT implicitly converted to a String");
                        validateEquals("", node.getString("singleFieldBool"), "A Boolean is NOT implicitly converted to a String");
                    }
                });

        createTest("TestFieldsAsNullable",
                new Runnable() {
                    public void run() {
                        SCRATCHJsonNode node = jsonParser.parse(SCRATCHJsonParserSpecValidation_Resources.JSON_SINGLE_FIELDS).getObject();

                        // a String is always nullable
                        validateEquals(null, node.getNullableString("singleFieldNull"), "A String can be null");

                        // nullable boolean - returns the boxed Boolean or the value
                        validateEquals(Boolean.TRUE, node.getNullableBoolean("singleFieldBool"), "A boolean returns its boxed value");
                        // For an explicit JSON null the plain getters still return type defaults
                        // while the nullable variants return null; each type below checks this
                        // pair.
                        validateEquals(false, node.getBoolean("singleFieldNull"), "A null boolean is false");
                        validateEquals(null, node.getNullableBoolean("singleFieldNull"), "A Boolean can be null");

                        // wrong type
                        validateEquals(null, node.getNullableBoolean("singleFieldStr"), "A String is NOT a Boolean");
                        // In the cases checked here, nullable getters follow the plain getters'
                        // conversions, except that where a plain getter gives a default for a
                        // wrong type the nullable one gives null.
                        validateEquals(true, node.getNullableBoolean("singleFieldInt"), "A integer can be interpreted as a Boolean");
                        validateEquals(true, node.getNullableBoolean("singleFieldLong"), "A long can be interpreted as a Boolean");
                        validateEquals(true, node.getNullableBoolean("singleFieldDouble"), "A double can be interpreted as a Boolean");

                        // nullable integer - returns the boxed Integer or the value
                        validateEquals(Integer.valueOf(26), node.getNullableInt("singleFieldInt"), "An integer returns its boxes value");
                        validateEquals(0, node.getInt("singleFieldNull"), "A null integer has a default value");
                        validateEquals(null, node.getNullableInt("singleFieldNull"), "An Integer can be null");

                        // wrong type
                        validateEquals(null, node.getNullableInt("singleFieldStr"), "A String is not converted to an Integer");
                        validateEquals(null, node.getNullableInt("singleFieldBool"), "A boolean is not converted to an Integer");
                        // 1234.5678 truncates to 1234 exactly as getInt does.
                        validateEquals(1234, node.getNullableInt("singleFieldDouble"), "A double is converted to an Integer");

                        // nullable long - returns the boxed Long or the value
                        validateEquals(Long.valueOf(21474836470000L), node.getNullableLong("singleFieldLong"), "A long returns its boxes value");
                        validateEquals(0L, node.getLong("singleFieldNull"), "A null long has a default value");
                        validateEquals(null, node.getNullableLong("singleFieldNull"), "An Long can be null");

                        // wrong type
                        validateEquals(null, node.getNullableLong("singleFieldStr"), "A String is not converted to an Long");
                        validateEquals(null, node.getNullableLong("singleFieldBool"), "A boolean is not converted to an Long");
                        // getNullableLong widens the int 26 to 26L and truncates the double to
                        // 1234L.
                        validateEquals(26L,  node.getNullableLong("singleFieldInt"), "An integer is converted to an Long");
                        validateEquals(1234L,node.getNullableLong("singleFieldDouble"), "A double is converted to an Long");

                        // nullable double - returns the boxed Double or the value
                        validateEquals(Double.valueOf(1234.5678), node.getNullableDouble("singleFieldDouble"), "A double returns its boxes value");
                        validateEquals(0d, node.getDouble("singleFieldNull"), "A null double has a default value");
                        validateEquals(null, node.getNullableDouble("singleFieldNull"), "An Double can be null");

                        // wrong type
                        validateEquals(null, node.getNullableDouble("singleFieldStr"), "A String is not converted to an Double");
                        validateEquals(null, node.getNullableDouble("singleFieldBool"), "A boolean is not converted to an Double");
                        validateEquals(26d,  node.getNullableDouble("singleFieldInt"), "An integer is converted to an Double");
                        // 21474836470000 is well under 2^53, so it converts to a double with no
                        // rounding and the equality holds exactly.
                        validateEquals(21474836470000d, node.getNullableDouble("singleFieldLong"), "A long is converted to an Double");
                    }
                });

        createTest("TestAllValueTypes",
                new Runnable() {
                    public void run() {
                        SCRATCHJsonNode node = jsonParser.parse(SCRATCHJsonParserSpecValidation_Resources.JSON_SINGLE_FIELDS).getObject();

                        validateEquals("single string field", node.getString("singleFieldStr"));
                        validateEquals(26, node.getInt("singleFieldInt"));
                        validateEquals(21474836470000L, node.getLong("singleFieldLong"));
                        validateEquals(true, node.getBoolean("singleFieldBool"));
                        // The date field is still a plain string to getString; only getDate parses
                        // it.
                        validateEquals("2014-11-26T10:54:19Z", node.getString("singleFieldDateIso8601"));
                        // The ISO 8601 text ends in Z, so it is read as UTC; 1416999259000 is that
                        // instant in epoch milliseconds, and a parse using the local time zone
                        // would shift it by the local offset.
                        validateEquals(1416999259000L, node.getDate("singleFieldDateIso8601").getTime());
                    }
                });

        createTest("TestArrayOfPrimitives",
                new Runnable() {
                    public void run() {
                        // getArray on a top-level JSON array; elements are read by index, so the
                        // order in JSON_ARRAY_OF_PRIMITIVES must match indexes 0 to 4.
                        SCRATCHJsonArray jsonArray = jsonParser.parse(SCRATCHJsonParserSpecValidation_Resources.JSON_ARRAY_OF_PRIMITIVES).getArray();

                        validateEquals(5, jsonArray.size());
                        validateEquals("single string field", jsonArray.getString(0));
                        validateEquals(26, jsonArray.getInt(1));
                        validateEquals(21474836470000L, jsonArray.getLong(2));
                        validateEquals(true, jsonArray.getBoolean(3));
                        validateEquals("2014-11-26T10:54:19Z", jsonArray.getString(4));
                    }
                });

        createTest("TestArrayOfNullables",
                new Runnable() {
                    public void run() {
                        SCRATCHJsonArray jsonArray = jsonParser.parse(SCRATCHJsonParserSpecValidation_Resources.JSON_ARRAY_OF_NULLABLES).getArray();

                        validateEquals(4, jsonArray.size());
                        validateEquals(Integer.valueOf(26), jsonArray.getNullableInt(0));
                        validateEquals(Long.valueOf(21474836470000L), jsonArray.getNullableLong(1));
                        validateEquals(Boolean.TRUE, jsonArray.getNullableBoolean(2));
                        // Index 3 is a JSON null; every nullable getter, getNullableString
                        // included, must return null for it rather than a default.
                        validateEquals(null, jsonArray.getNullableBoolean(3));
                        validateEquals(null, jsonArray.getNullableInt(3));
                        validateEquals(null, jsonArray.getNullableLong(3));
                        validateEquals(null, jsonArray.getNullableDouble(3));
                        validateEquals(null, jsonArray.getNullableString(3));
                    }
                });

        createTest("TestBooleanEdgeCases",
                new Runnable() {
                    public void run() {
                        SCRATCHJsonNode node = jsonParser.parse(SCRATCHJsonParserSpecValidation_Resources.JSON_SINGLE_EDGE_CASES).getObject();

                        validateEquals(true, node.getBoolean("singleFieldBool_edgeCase_Bool_true"));
                        validateEquals(false, node.getBoolean("singleFieldBool_edgeCase_Bool_false"));
                        // Integers read as booleans by zero versus non-zero: 0 is false, while
                        // both 1 and -1 are true, so the sign does not matter.
                        validateEquals(false, node.getBoolean("singleField_edgeCase_Int_0"));
                        validateEquals(true, node.getBoolean("singleField_edgeCase_Int_1"));
                        validateEquals(true, node.getBoolean("singleField_edgeCase_Int_minus1"));

                        // Reading the same fields as ints returns them unchanged, so -1 keeps its
                        // sign.
                        validateEquals(0, node.getInt("singleField_edgeCase_Int_0"));
                        validateEquals(1, node.getInt("singleField_edgeCase_Int_1"));
                        validateEquals(-1, node.getInt("singleField_edgeCase_Int_minus1"));
                    }
                });

        createTest("TestDoubleValues",
                new Runnable() {
                    public void run() {
                        SCRATCHJsonNode node = jsonParser.parse(SCRATCHJsonParserSpecValidation_Resources.JSON_DOUBLE_VALUES).getObject();
                        // Covers a negative value, a value with 15 significant digits, and
                        // fractions below one with a leading zero in both signs; each expected
                        // literal is the same text as in the JSON, so the parser must not lose
                        // precision reading them.
                        validateEquals(-73.5716511, node.getDouble("double_negative"));
                        validateEquals(45.5122363923859, node.getDouble("double_high_precision"));
                        validateEquals(0.009876, node.getDouble("double_fraction"));
                        validateEquals(-0.009876, node.getDouble("negative_double_fraction"));
                    }
                });
    }

}
