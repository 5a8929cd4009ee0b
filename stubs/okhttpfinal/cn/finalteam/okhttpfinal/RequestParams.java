// Stands in for okhttpfinal's RequestParams: named text values and files for one request.
package cn.finalteam.okhttpfinal;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {
    final List<String[]> mParams = new ArrayList<>();
    final Map<String, File> mFiles = new LinkedHashMap<>();

    public void addFormDataPart(String key, String value) {
        mParams.add(new String[]{key, value == null ? "" : value});
    }

    public void addFormDataPart(String key, int value) {
        addFormDataPart(key, String.valueOf(value));
    }

    public void addFormDataPart(String key, long value) {
        addFormDataPart(key, String.valueOf(value));
    }

    public void addFormDataPart(String key, File file) {
        mFiles.put(key, file);
    }
}
