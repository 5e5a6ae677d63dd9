/*
 * Builds a Gson-serializable request body from a TimeData: a list of name, value and dataSource
 * items plus a definition that names the target entity. The public constructor formats the start
 * date with Formatter and passes every field to the private constructor, which appends the items
 * in a fixed order.
 */
package com.belvetec.targetprocess.entity.time.model;

import com.google.gson.annotations.SerializedName;
import com.belvetec.targetprocess.common.util.Formatter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FullTimeData
{
  @SerializedName("values")
  private List<TimeDataItem>    mValues = new ArrayList<>();

  @SerializedName("definition")
  private TimeDefinition mDefinition;

  public FullTimeData(TimeData timeData){
    this( timeData.getSpentHrs(), timeData.getRemainHrs(),
          timeData.getDescription(),timeData.getRoleId(), Formatter.getInstance().serverDate( timeData.getStartDate() ),
        timeData.getProjectId(), timeData.getEntityId(), timeData.getEntityType() );
  }

  private FullTimeData( BigDecimal spentHrs, BigDecimal remainHrs, String description, long roleId, String startDate,
               long projectId, long entityId, String entityType )
  {
    // toString is called on both hour values, so a null spent or remain value throws
    // NullPointerException here.
    mValues.add( new TimeDataItem( "Spent", spentHrs.toString(), "number" ) );
    mValues.add( new TimeDataItem( "Remain", remainHrs.toString(), "number" ) );
    mValues.add( new TimeDataItem( "Description", description, "text" ) );

    // Role and project items are left out when their id is -1, so the list holds four, five or six
    // items.
    if( roleId != -1)
      mValues.add( new TimeDataItem( "Role", String.valueOf( roleId ), "DDL" ) );

    mValues.add( new TimeDataItem( "Date", startDate, "Date" ) );

    if( projectId != -1)
      mValues.add( new TimeDataItem( "Project", String.valueOf( projectId ),  "DDL" ) );

    mDefinition = new TimeDefinition( entityId, entityType );
  }
}
