package json

/* The service's name for the JSON quoting it uses, org.json's. */
typealias JsonStrings = org.json.JSONObject
