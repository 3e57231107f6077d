package com.daldato.launcher.exported;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ItemDataManagerTest {

    private static ItemInfo item(long id, String identifier) {
        ItemInfo item = new ItemInfo();
        item.id = id;
        item.identifier = identifier;
        item.model = new WidgetModel();
        return item;
    }

    @Test
    public void newItemsGetIdsPastTheHighestKnownAndRenamingMarksTheModel() {
        ItemDataManager data = new ItemDataManager();
        ItemInfo kept = item(7, "kept");
        ItemInfo added = item(-1, "added");
        data.addItems(kept, added);
        assertEquals(8, added.id);
        assertSame(added, data.findItem("added"));

        data.renameItem(added, "Games");
        assertEquals("Games", added.title);
        assertEquals(1, added.model.renameState);
    }

    @Test
    public void openingAFolderClosesTheOneOpenBefore() {
        DragManager manager = new DragManager();
        ItemInfo first = item(1, "a");
        ItemInfo second = item(2, "b");
        manager.openFolder(first, false);
        manager.openFolder(second, false);
        assertFalse(first.isOpened());
        assertTrue(second.isOpened());
    }
}
