// Stand-in for the platform's page cache (PageCacheStandIn keeps one over a map).
package kd.bos.form;

public interface IPageCache {

    void put(String key, String value);

    String get(String key);
}
