/*
 * Immutable holder for one time entry's spent and remaining hours, description, role, start date,
 * project and target entity, all set once in the constructor. FullTimeData reads it to build a
 * request body, and equals and hashCode compare all eight fields.
 */
package com.belvetec.targetprocess.entity.time.model;

import java.math.BigDecimal;
import java.util.Date;

public class TimeData
{
  public TimeData( BigDecimal spentHrs, BigDecimal remainHrs, String description, long roleId, Date startDate, long projectId,
                   long entityId, String entityType )
  {
    mSpentHrs = spentHrs;
    mRemainHrs = remainHrs;
    mDescription = description;
    mRoleId = roleId;
    mStartDate = startDate;
    mProjectId = projectId;
    mEntityId = entityId;
    mEntityType = entityType;
  }

  public BigDecimal getSpentHrs()
  {
    return mSpentHrs;
  }

  public BigDecimal getRemainHrs()
  {
    return mRemainHrs;
  }

  public String getDescription()
  {
    return mDescription;
  }

  public long getRoleId()
  {
    return mRoleId;
  }

  public Date getStartDate()
  {
    return mStartDate;
  }

  public long getProjectId()
  {
    return mProjectId;
  }

  public long getEntityId()
  {
    return mEntityId;
  }

  public String getEntityType()
  {
    return mEntityType;
  }

  @Override
  public boolean equals( Object o )
  {
    if( this == o )
      return true;
    // The class must match exactly instead of passing an instanceof check, so an instance of a
    // subclass never equals a TimeData.
    if( null == o || TimeData.class != o.getClass() )
      return false;
    TimeData timeData = (TimeData) o;

    if( mRoleId != timeData.mRoleId )
      return false;
    if( mProjectId != timeData.mProjectId )
      return false;
    if( mEntityId != timeData.mEntityId )
      return false;

    // Hours are compared with compareTo, so scale is ignored: 1.5 and 1.50 count as equal.
    if( null != mSpentHrs ? mSpentHrs.compareTo( timeData.mSpentHrs ) != 0 : null != timeData.mSpentHrs )
      return false;
    if( null != mRemainHrs ? mRemainHrs.compareTo( timeData.mRemainHrs ) != 0 : null != timeData.mRemainHrs )
      return false;
    if( null != mDescription ? !mDescription.equals( timeData.mDescription ) : null != timeData.mDescription )
      return false;
    if( null != mStartDate ? !mStartDate.equals( timeData.mStartDate ) : null != timeData.mStartDate )
      return false;

    return null != mEntityType ? mEntityType.equals( timeData.mEntityType ) : null == timeData.mEntityType;
  }

  @Override
  public int hashCode()
  {
    // Each field's hash is folded into a running result that is multiplied by 31 at every step,
    // and a null field adds 0.
    int result = null != mSpentHrs ? mSpentHrs.hashCode() : 0;
    result = 31 * result + (null != mRemainHrs ? mRemainHrs.hashCode() : 0);
    result = 31 * result + (null != mDescription ? mDescription.hashCode() : 0);
    // A long id becomes an int by XOR-ing its high and low 32 bits. For id 5 that is 5 ^ 0 = 5,
    // and for id 2^32 it is 0 ^ 1 = 1.
    result = 31 * result + (int) (mRoleId ^ ( mRoleId >>> 32) );
    result = 31 * result + (null != mStartDate ? mStartDate.hashCode() : 0);
    result = 31 * result + (int) (mProjectId ^ ( mProjectId >>> 32) );
    result = 31 * result + (int) (mEntityId ^ ( mEntityId >>> 32) );
    result = 31 * result + (null != mEntityType ? mEntityType.hashCode() : 0);
    return result;
  }

  private BigDecimal mSpentHrs;

  private BigDecimal  mRemainHrs;

  private String mDescription;

  /**
   * FullTimeData treats -1 here as no role and leaves the Role item out.
   */
  private long   mRoleId;

  private Date mStartDate;

  /**
   * FullTimeData treats -1 here as no project and leaves the Project item out.
   */
  private long    mProjectId;

  private long    mEntityId;

  private String mEntityType;
}
