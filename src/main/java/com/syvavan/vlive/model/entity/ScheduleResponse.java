/*
 * Response bean holding day schedules alongside the inherited message.
 */
package com.syvavan.vlive.model.entity;

import com.syvavan.vlive.model.base.BaseResponse;

import java.util.List;

public class ScheduleResponse extends BaseResponse {
    private List<DaySchedule> days;

    public List<DaySchedule> getDays() {
        return days;
    }
}
