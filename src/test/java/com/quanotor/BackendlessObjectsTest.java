/*
 * Exercises the Backendless data objects against the store. It covers synchronous save, lookup by
 * id, first, last and remove, and then the callback forms, whose answers the test expects only
 * after the main looper runs. It ends with a future-returning form that throws.
 */
package com.quanotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;
import com.quanotor.data.FeaturedTags;
import com.quanotor.data.HomeScreen;
import com.quanotor.data.SearchSuggestions;

import org.junit.Test;

public class BackendlessObjectsTest extends AppTest {

    private static FeaturedTags tag(String name) {
        FeaturedTags tag = new FeaturedTags();
        tag.setName(name);
        return tag.save();
    }

    @Test
    public void objectsAreSavedFoundAndRemoved() throws Exception {
        FeaturedTags first = tag("first");
        // Spaces the two saves in time so the first and last lookups have a definite order.
        Thread.sleep(5);
        FeaturedTags last = tag("last");
        assertNotNull(first.getObjectId());
        assertEquals("first", FeaturedTags.findById(first.getObjectId()).getName());
        assertEquals("first", FeaturedTags.findFirst().getName());
        assertEquals("last", FeaturedTags.findLast().getName());

        first.setName("renamed");
        first.save();
        assertEquals("renamed", FeaturedTags.findById(first.getObjectId()).getName());
        assertNotNull(last.remove());
        // With last removed, the renamed first object is the newest one left.
        assertEquals("renamed", FeaturedTags.findLast().getName());
        // Looking up a removed id is expected to throw IllegalStateException.
        try {
            FeaturedTags.findById(last.getObjectId());
            fail("a removed object is found");
        } catch (IllegalStateException expected) {
        }
    }

    /**
     * Records whichever of the two callbacks is invoked.
     */
    private static class Answer<T> implements AsyncCallback<T> {
        T response;
        BackendlessFault fault;

        public void handleResponse(T response) {
            this.response = response;
        }

        public void handleFault(BackendlessFault fault) {
            this.fault = fault;
        }
    }

    @Test
    public void callbacksAnswerOnTheMainThread() {
        HomeScreen screen = new HomeScreen();
        screen.setOs("android");
        Answer<HomeScreen> saved = new Answer<>();
        screen.saveAsync(saved);
        // Nothing has answered yet, because the response is delivered only when idle runs the main
        // looper.
        assertNull(saved.response);
        idle();
        Answer<HomeScreen> found = new Answer<>();
        // This lookup needs the saved answer, so it is issued only after the first idle; both
        // lookups then answer within one idle.
        HomeScreen.findByIdAsync(saved.response.getObjectId(), found);
        Answer<HomeScreen> last = new Answer<>();
        HomeScreen.findLastAsync(last);
        idle();
        assertEquals("android", found.response.getOs());
        assertEquals(saved.response.getObjectId(), last.response.getObjectId());

        Answer<Long> removed = new Answer<>();
        screen.removeAsync(removed);
        Answer<HomeScreen> none = new Answer<>();
        HomeScreen.findFirstAsync(none);
        idle();
        assertNotNull(removed.response);
        // After the removal, the first-lookup answers with a fault instead of a response.
        assertNotNull(none.fault);
    }

    @Test(expected = UnsupportedOperationException.class)
    public void futureVariantsThrowOnAndroid() {
        new SearchSuggestions().saveAsync();
    }
}
