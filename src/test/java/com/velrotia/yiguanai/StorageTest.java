/*
 * Checks the three local stores through their singletons: the member store's owner, order,
 * equality and deletion; the settings' defaults before anything is stored; and the per-id cache of
 * last positions. Each test writes and reads back values through the same instance.
 */
package com.velrotia.yiguanai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.mapapi.model.LatLng;
import com.baidu.track.model.Location;
import com.velrotia.yiguanai.db.Member;
import com.velrotia.yiguanai.db.UNMember;
import com.velrotia.yiguanai.sp.SPPointCache;
import com.velrotia.yiguanai.sp.SPSaveUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    /**
     * Member with only an id and a nickname, enough for the store's ordering and equality checks.
     */
    private static Member member(int userid, String nikename) {
        Member m = new Member(userid);
        m.setNikename(nikename);
        return m;
    }

    @Test
    public void memberStoreKeepsOwnerFirstAndOrder() {
        UNMember store = UNMember.getInstance();
        // The first member added becomes the owner; re-adding id 3 replaces its data but keeps its
        // place, so the order stays 7, 3, 9.
        store.addOrUpdateMember(member(7, "owner"));
        store.addOrUpdateMember(member(3, "friend"));
        store.addOrUpdateMember(member(9, "other"));
        store.addOrUpdateMember(member(3, "renamed"));

        assertEquals(7, store.owner().getUserid());
        assertEquals(new ArrayList<>(java.util.Arrays.asList(7, 3, 9)), new ArrayList<>(store.members().keySet()));
        assertEquals("renamed", store.member(3).getNikename());

        store.delMember(3);
        assertNull(store.member(3));
        assertEquals(2, store.members().size());
        // A copy with the same id but another nickname counts as equal, so members compare by user
        // id.
        assertEquals(1, new HashSet<>(java.util.Arrays.asList(store.member(7), member(7, "copy"))).size());

        // Deleting every member leaves no owner; 7 is re-added so that deleteAll is tested on a
        // non-empty store.
        store.delMember(7);
        store.delMember(9);
        assertNull(store.owner());
        store.addOrUpdateMember(member(7, "owner"));

        store.deleteAll();
        assertTrue(store.members().isEmpty());
        assertNull(store.owner());
    }

    @Test
    public void settingHasDefaultUntilStored() {
        SPSaveUtils sp = SPSaveUtils.getInstance();
        // Before anything is stored, login reads false and show reads true; exit() turns login
        // back off.
        assertFalse(sp.islogin());
        assertTrue(sp.isshow());
        sp.login();
        sp.setShow(false);
        assertTrue(sp.islogin());
        assertFalse(sp.isshow());
        sp.exit();
        assertFalse(sp.islogin());
    }

    @Test
    public void lastPositionIsCachedPerId() {
        SPPointCache cache = SPPointCache.getInstance();
        assertNull(cache.pointCache("5"));
        // A second position for the same id replaces the first, and the cache hands back the last
        // one with all its fields.
        cache.addPointCache("5", new Location(5, new LatLng(30.5, 114.25), 1000L));
        cache.addPointCache("5", new Location(5, new LatLng(31.0, 115.0), 2000L));
        Location got = cache.pointCache("5");
        assertEquals(5, got.getUserid());
        assertEquals(31.0, got.getLatLng().latitude, 0);
        assertEquals(115.0, got.getLatLng().longitude, 0);
        assertEquals(2000L, got.getTimestamp());
    }
}
