/*
 * Caches Member records in an MMKV store named Member, through one lazily created shared instance.
 * Each record is stored twice: inside a MemberParcelable list under the key parcel, which keeps
 * insertion order, and alone under its userid as a string key. Reads use the list first and fall
 * back to the per-id keys only when no list is stored; adds and deletes update both copies. The
 * first member in the list is treated as the owner, so the first addOrUpdateMember call on an
 * empty store decides it.
 */
package com.velrotia.yiguanai.db;

import android.content.Context;

import com.tencent.mmkv.MMKV;
import com.velrotia.yiguanai.BaseApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 成员类缓存
 */
public class UNMember {
    private static UNMember sp = null;
    private final String classname = "UNMember";
    private final Context context;
    private final String name;

    /**
     * Created on first call with the application context; later calls return the same instance.
     */
    public static UNMember getInstance() {
        if (sp == null) {
            synchronized (UNMember.class) {
                if (sp == null) {
                    sp = new UNMember(BaseApplication.BaseContext(), "Member");
                }
            }
        }
        return sp;
    }

    private UNMember(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    private MMKV getSP() {
        synchronized (UNMember.class) {
            // Opens the store by name on each call instead of keeping a handle.
            return MMKV.mmkvWithID(name, 4);
        }
    }

    /**
     * If the list lacks the id, or no list is stored, this reads the per-id copy, which MMKV
     * returns as null when the key is missing.
     */
    public Member member(int userid) {
        MMKV sp = getSP();
        if (sp != null) {
            MemberParcelable parcelable = sp.decodeParcelable("parcel", MemberParcelable.class);
            if (parcelable != null) {
                List<Member> list = parcelable.getList();
                int index = list.indexOf(new Member(userid));
                if (index >= 0) {
                    return list.get(index);
                }
            }
            return sp.decodeParcelable(userid + "", Member.class);
        }
        return null;
    }

    public void addOrUpdateMember(Member member) {
        MMKV sp = getSP();
        if (sp != null) {
            MemberParcelable parcelable = sp.decodeParcelable("parcel", MemberParcelable.class);
            if (parcelable != null) {
                List<Member> list = parcelable.getList();
                // Replacing at the found index keeps the member's position, so an updated owner
                // stays at index 0.
                int index = list.indexOf(new Member(member.getUserid()));
                if (index < 0) {
                    // no find
                    list.add(member);
                } else {
                    // find
                    list.set(index, member);
                }
                parcelable.setList(list);
                // The decoded list is a copy, so it must be encoded again for the change to
                // persist.
                sp.encode("parcel", parcelable);
            } else {
                List<Member> list = new ArrayList<>();
                list.add(member);
                MemberParcelable mp = new MemberParcelable(list);
                sp.encode("parcel", mp);
            }
            // The per-id copy is written in both branches.
            sp.encode(member.getUserid() + "", member);
        }
    }

    public void delMember(int userid) {
        MMKV sp = getSP();
        if (sp != null) {
            MemberParcelable parcelable = sp.decodeParcelable("parcel", MemberParcelable.class);
            if (parcelable != null) {
                List<Member> list = parcelable.getList();
                // Removes the first entry with this userid and does nothing if there is none.
                // Deleting the member at index 0 makes the next one the owner.
                list.remove(new Member(userid));
                parcelable.setList(list);
                sp.encode("parcel", parcelable);
            }
            sp.removeValueForKey(userid + "");
        }
    }

    public void deleteAll() {
        MMKV sp = getSP();
        if (sp != null) {
            // Removes every key in the store, both the list and the per-id copies.
            sp.clearAll();
        }
    }

    /**
     * Keyed by userid in list order. If an id appears twice, the later record replaces the earlier
     * one but keeps the earlier position. Without a list, the keys are walked from last to first.
     */
    public Map<Integer, Member> members() {
        Map<Integer, Member> map = new LinkedHashMap<>();
        MMKV sp = getSP();
        if (sp != null) {
            MemberParcelable parcelable = sp.decodeParcelable("parcel", MemberParcelable.class);
            if (parcelable != null) {
                List<Member> list = parcelable.getList();
                for (Member member : list) {
                    if (member != null) {
                        map.put(member.getUserid(), member);
                    }
                }
            } else {
                String[] uids = sp.allKeys();
                if (uids != null && uids.length > 0) {
                    for (int i = uids.length - 1; i >= 0; i--) {
                        map.put(Integer.valueOf(uids[i]), sp.decodeParcelable(uids[i], Member.class));
                    }
                }
            }
        }
        return map;
    }

    public Member owner() {
        MMKV sp = getSP();
        if (sp != null) {
            MemberParcelable parcelable = sp.decodeParcelable("parcel", MemberParcelable.class);
            if (parcelable != null) {
                List<Member> list = parcelable.getList();
                // The owner is the first element of the list; an emptied list has none.
                return list.isEmpty() ? null : list.get(0);
            } else {
                String[] uids = sp.allKeys();
                if (uids != null && uids.length > 0) {
                    // When no list is stored, the member under the first key from allKeys is
                    // returned as the owner.
                    return sp.decodeParcelable(uids[0], Member.class);
                }
            }
        }
        return null;
    }
}
