/*
 * Pairs a type string with a nested Parameter holding two order identifiers; both classes are
 * simple mutable holders with empty and all-field constructors and no checks.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

public class HybridData implements Serializable{
    private String type;
    private Parameter data;

    public HybridData() {
    }

    public HybridData(String type, Parameter data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Parameter getData() {
        return data;
    }

    public void setData(Parameter data) {
        this.data = data;
    }

    /**
     * Static nested, so a Parameter can be built and serialized without an enclosing HybridData.
     */
    public static class Parameter implements Serializable{
        public String getConsultBillId() {
            return consultBillId;
        }

        public void setConsultBillId(String consultBillId) {
            this.consultBillId = consultBillId;
        }

        /**
         * Argument order is furthConsultOrderId then consultBillId, and both are Strings, so a
         * swapped call compiles unnoticed and stores each id in the other field.
         */
        public Parameter(String furthConsultOrderId, String consultBillId) {
            this.furthConsultOrderId = furthConsultOrderId;
            this.consultBillId = consultBillId;
        }

        public Parameter() {
        }

        private String furthConsultOrderId;
        private String consultBillId;

        public String getFurthConsultOrderId() {
            return furthConsultOrderId;
        }

        public void setFurthConsultOrderId(String furthConsultOrderId) {
            this.furthConsultOrderId = furthConsultOrderId;
        }
    }
}
