/*
 * Gson-serialized evidence for a signature request: package info plus three lists of Evidence
 * entries. Each of the three upsert methods targets one list and follows the same steps. It locks
 * the bundle, creates its list if null, ignores null data, updates the first entry whose code
 * matches, and otherwise appends a new entry. Only upsertEvidence replaces the BioType ordinal
 * with fixed type codes for some types; the image and face lists always store the ordinal, or 0
 * for a null type.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import cn.org.bjca.anysign.android.api.core.domain.BioType;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class EvidenceBundle {

    @Expose
    public PackageInfo2 packageInfo ;

    @Expose
    public ArrayList<Evidence> faceList ;

    @Expose
    public ArrayList<Evidence> evidenceList ;

    @Expose
    public ArrayList<Evidence> imageList ;

    /**
     * 数据证据
     */
    public void upsertEvidence(int code, String data, BioType type, String remark) {

        // Locking on the bundle means upserts from different threads on one bundle run one at a
        // time. Each lock covers the lazy list creation, the search and the append together.
        synchronized (this) {

            // The list is created before the null-data check, so a call with null data still
            // leaves an empty list rather than null.
            if (this.evidenceList == null) {

                this.evidenceList = new ArrayList<Evidence>();
            }

            // Null data changes no entry, so an existing entry is never cleared through this
            // method.
            if (data == null) {

                return;
            }

            // An empty list cannot hold a match, so the new entry is added directly; this gives
            // the same result as the search below.
            if (this.evidenceList.size() == 0) {

                Evidence evidence = new Evidence();
                evidence.code = code;
                // The ordinal is the default type code; a null type gives 0. The switch below
                // replaces it only for the six listed types.
                evidence.typeCode = type == null ? 0 : type.ordinal();
                evidence.data = data;
                evidence.remark = remark;

                // For example, FACE_PHOTO_OF_SIGNER is stored as 1000 whatever its ordinal is. A
                // type not listed in the switch keeps its ordinal.
                if (type != null) {
                    switch (type) {
                        case FACE_PHOTO_OF_SIGNER:
                            evidence.typeCode = 1000;
                            break;
                        case SIGNER_OTHER_CERTIFICATES:
                            evidence.typeCode = 1020;
                            break;
                        case SIGNATURE_ACTION_PHOTO:
                            evidence.typeCode = 1040;
                            break;
                        case SIGNATURE_SITE_ENVIRONMENT_PHOTO:
                            evidence.typeCode = 1060;
                            break;
                        case OTHER_PHOTO:
                            evidence.typeCode = 1600;
                            break;
                        case OTHER_TYPES_OF_EVIDENCE:
                            evidence.typeCode = 5000;
                            break;
                        default:
                            break;
                    }
                }

                this.evidenceList.add(evidence);

            } else {

                // Entries are matched on code alone. If two entries share a code, only the first
                // one is updated.
                for (Evidence evidence: this.evidenceList) {
                    // A match overwrites typeCode, data and remark in place; code and the entry's
                    // list position stay the same.
                    if (evidence.code == code) {
                        evidence.typeCode = type == null ? 0 : type.ordinal();
                        evidence.data = data;
                        evidence.remark = remark;

                        if (type != null) {
                            switch (type) {
                                case FACE_PHOTO_OF_SIGNER:
                                    evidence.typeCode = 1000;
                                    break;
                                case SIGNER_OTHER_CERTIFICATES:
                                    evidence.typeCode = 1020;
                                    break;
                                case SIGNATURE_ACTION_PHOTO:
                                    evidence.typeCode = 1040;
                                    break;
                                case SIGNATURE_SITE_ENVIRONMENT_PHOTO:
                                    evidence.typeCode = 1060;
                                    break;
                                case OTHER_PHOTO:
                                    evidence.typeCode = 1600;
                                    break;
                                case OTHER_TYPES_OF_EVIDENCE:
                                    evidence.typeCode = 5000;
                                    break;
                                default:
                                    break;
                            }
                        }

                        // The early return stops the loop and skips the append, so the list never
                        // gains a second entry for a code already present.
                        return;
                    }

                }

                // No entry had this code, so a new one goes at the end of the list and the
                // type-code mapping is applied to it.
                Evidence evidence = new Evidence();
                evidence.code = code;
                evidence.typeCode = type == null ? 0 : type.ordinal();
                evidence.data = data;
                evidence.remark = remark;

                if (type != null) {
                    switch (type) {
                        case FACE_PHOTO_OF_SIGNER:
                            evidence.typeCode = 1000;
                            break;
                        case SIGNER_OTHER_CERTIFICATES:
                            evidence.typeCode = 1020;
                            break;
                        case SIGNATURE_ACTION_PHOTO:
                            evidence.typeCode = 1040;
                            break;
                        case SIGNATURE_SITE_ENVIRONMENT_PHOTO:
                            evidence.typeCode = 1060;
                            break;
                        case OTHER_PHOTO:
                            evidence.typeCode = 1600;
                            break;
                        case OTHER_TYPES_OF_EVIDENCE:
                            evidence.typeCode = 5000;
                            break;
                        default:
                            break;
                    }
                }

                this.evidenceList.add(evidence);
            }
        }
    }

    /**
     * 图片证据
     */
    public void upsertImage(int code, String data, BioType type,  String remark) {

        // Same lock and upsert steps as upsertEvidence, but on imageList.
        synchronized (this) {

            if (this.imageList == null) {

                this.imageList = new ArrayList<Evidence>();
            }

            if (data == null) {

                return;
            }

            if (this.imageList.size() == 0) {

                Evidence evidence = new Evidence();
                evidence.code = code;
                // Image entries keep the raw ordinal: no fixed type code is mapped here, unlike in
                // evidenceList.
                evidence.typeCode = type == null ? 0 : type.ordinal();
                evidence.data = data;
                evidence.remark = remark;

                this.imageList.add(evidence);

            } else {

                for (Evidence evidence: this.imageList) {
                    // Only the first entry with this code is updated, and the method returns
                    // without appending.
                    if (evidence.code == code) {

                        evidence.typeCode = type == null ? 0 : type.ordinal();
                        evidence.data = data;
                        evidence.remark = remark;

                        return;
                    }

                }

                // Reached only when no image entry has this code.
                Evidence evidence = new Evidence();
                evidence.code = code;
                evidence.typeCode = type == null ? 0 : type.ordinal();
                evidence.data = data;
                evidence.remark = remark;

                this.imageList.add(evidence);
            }
        }
    }

    /**
     * 面签证据
     */
    public void upsertFace(int code, String data, BioType type,  String remark) {

        // Same lock and upsert steps as upsertImage, but on faceList.
        synchronized (this) {

            if (this.faceList == null) {

                this.faceList = new ArrayList<Evidence>();
            }

            if (data == null) {

                return;
            }

            if (this.faceList.size() == 0) {

                Evidence evidence = new Evidence();
                evidence.code = code;
                // Face entries also keep the raw ordinal, or 0 for a null type.
                evidence.typeCode = type == null ? 0 : type.ordinal();
                evidence.data = data;
                evidence.remark = remark;

                this.faceList.add(evidence);

            } else {

                for (Evidence evidence: this.faceList) {
                    // The first matching code wins; the early return prevents a duplicate append.
                    if (evidence.code == code) {

                        evidence.typeCode = type == null ? 0 : type.ordinal();
                        evidence.data = data;
                        evidence.remark = remark;

                        return;
                    }

                }

                // Reached only when no face entry has this code.
                Evidence evidence = new Evidence();
                evidence.code = code;
                evidence.typeCode = type == null ? 0 : type.ordinal();
                evidence.data = data;
                evidence.remark = remark;

                this.faceList.add(evidence);
            }
        }
    }
}
