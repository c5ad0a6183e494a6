package unnamed;

import java.util.Map;

/**
 * A fetcher whose state can be cleared with reset() between fetches.
 */
public interface ResettableFetcher {
    FetchResult fetch(FetchKey buffer, Map header) throws ErrorFactory, ParseException2, PreallocatedException;

    void reset();
}
