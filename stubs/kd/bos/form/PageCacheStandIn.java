// Stand-in for the platform's page cache, over a map.
package kd.bos.form;

import java.util.HashMap;
import java.util.Map;

public class PageCacheStandIn implements IPageCache {
    private final Map<String, String> values = new HashMap<>();

    @Override
    public void put(String key, String value) {
        values.put(key, value);
    }

    @Override
    public String get(String key) {
        return values.get(key);
    }
}
