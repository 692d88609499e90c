-- Stand-in for the terminal's interface procedures that model.MODEL calls (loaded into tos under
-- sql_mode='' by stubs/db/start.sh; each lives in the database named like its package). They are
-- not the terminal's code: each does plain work on the tables from its inputs.
-- The sends (top4.*, topov2.*, PKG_PEMBAYARAN_STD.KIRIM_PEMBAYARAN_KE_PUSAT, proc_item_vgm,
-- cbsgate.DoITEM_GATE_IN_DELIVERY) look up the row they are about (item, vessel, truck entry, job
-- order) and record what they sent as a row of tos.topo_sent; those with OUT parameters return a
-- status ('1' sent, '0' not found) and a message built from the inputs, the others raise an error
-- (SQLSTATE 45000) for a row they cannot find. TOPO_UPD_ITM.* keep tos.topx_item, the terminal
-- operating system's copy of an item: DOITEM writes it, DOITEMACT writes its act ('D' deletes
-- it), DoConsolidate its consol, DoDISCHARGE_LIST its disch_act; an unknown item raises an error.
-- The tables only these stand-ins write: one row per send (top4.*, topov2.*, payment, VGM, gate
-- in delivery), and the terminal operating system's copy of an item (TOPO_UPD_ITM.*).
create table topo_sent (proc_name varchar(100), ref_key varchar(50), ref_no varchar(50),
    info varchar(400), sent_by varchar(50), sent_ts datetime);
create table topx_item (item_key int, item_no varchar(50), act varchar(10), consol varchar(50),
    disch_act varchar(10), upd_ts datetime);

delimiter //

-- Helper: records one send in topo_sent and builds the status and message (p_no null: not found).
create procedure record_sent(p_proc varchar(100), p_what varchar(50), p_key varchar(50),
                             p_no varchar(50), p_info varchar(400), p_by varchar(50),
                             out p_status varchar(10), out p_msg varchar(400))
begin
    if p_no is null then
        set p_status = '0';
        set p_msg = concat_ws('', p_proc, ': ', p_what, ' ', p_key, ' not found');
    else
        insert into topo_sent (proc_name, ref_key, ref_no, info, sent_by, sent_ts)
        values (p_proc, p_key, p_no, p_info, p_by, now());
        set p_status = '1';
        set p_msg = concat_ws(', ', concat_ws('', p_proc, ': ', p_what, ' ', p_no,
                                                  if(p_no = p_key, '', concat_ws('', ' (', p_key, ')')), ' sent'), p_info);
    end if;
end//

-- Helper: like record_sent, but raises an error where record_sent returns status '0'.
create procedure record_sent_or_fail(p_proc varchar(100), p_what varchar(50), p_key varchar(50),
                                     p_no varchar(50), p_info varchar(400), p_by varchar(50))
begin
    declare v_status varchar(10);
    declare v_msg varchar(400);
    call record_sent(p_proc, p_what, p_key, p_no, p_info, p_by, v_status, v_msg);
    if v_status = '0' then
        signal sqlstate '45000' set message_text = v_msg;
    end if;
end//

-- top4: item, vessel and truck sends (IN key, OUT status, OUT message).
create procedure top4.sentItem(p_item_key varchar(50), out p_status varchar(10), out p_msg varchar(400))
begin
    declare v_no, v_info varchar(400);
    select max(item_no), concat('damaged ', ifnull(max(is_damaged), 'N')) into v_no, v_info
    from tos.item where item_key = p_item_key;
    call tos.record_sent('sentItem', 'item', p_item_key, v_no, v_info, null, p_status, p_msg);
end//
create procedure top4.updateItemReefer(p_item_key varchar(50), out p_status varchar(10), out p_msg varchar(400))
begin
    declare v_no, v_info varchar(400);
    select max(item_no) into v_no from tos.item where item_key = p_item_key;
    select concat('reefer to ', max(reefer_to_dt)) into v_info from tos.anni_container
    where container_key = p_item_key and hist_yn != 'Y';
    call tos.record_sent('updateItemReefer', 'item', p_item_key, v_no, v_info, null, p_status, p_msg);
end//
create procedure top4.sentItemHistory(p_item_key varchar(50), out p_status varchar(10), out p_msg varchar(400))
begin
    declare v_no, v_info varchar(400);
    select max(item_no), concat('hist ', max(hist_flg)) into v_no, v_info
    from tos.item where item_key = p_item_key;
    call tos.record_sent('sentItemHistory', 'item', p_item_key, v_no, v_info, null, p_status, p_msg);
end//
create procedure top4.sentItemLocation(p_item_key varchar(50), out p_status varchar(10), out p_msg varchar(400))
begin
    declare v_no, v_info varchar(400);
    select max(item_no) into v_no from tos.item where item_key = p_item_key;
    select concat('stack ', max(stack)) into v_info from tos.item_location where item_key = p_item_key;
    call tos.record_sent('sentItemLocation', 'item', p_item_key, v_no, v_info, null, p_status, p_msg);
end//
create procedure top4.sentItemStop(p_item_key varchar(50), out p_status varchar(10), out p_msg varchar(400))
begin
    declare v_no, v_info varchar(400);
    select max(item_no) into v_no from tos.item where item_key = p_item_key;
    select concat(count(*), ' stops') into v_info from tos.item_stops where item_key = p_item_key;
    call tos.record_sent('sentItemStop', 'item', p_item_key, v_no, v_info, null, p_status, p_msg);
end//
create procedure top4.sentItemDamage(p_item_key varchar(50), out p_status varchar(10), out p_msg varchar(400))
begin
    declare v_no, v_info varchar(400);
    select max(item_no) into v_no from tos.item where item_key = p_item_key;
    select concat(count(*), ' damages') into v_info from tos.item_damage
    where item_key = p_item_key and fixedup_ts is null;
    call tos.record_sent('sentItemDamage', 'item', p_item_key, v_no, v_info, null, p_status, p_msg);
end//
create procedure top4.sentItemDangerous(p_item_key varchar(50), out p_status varchar(10), out p_msg varchar(400))
begin
    declare v_no, v_info varchar(400);
    select max(item_no) into v_no from tos.item where item_key = p_item_key;
    select concat('IMO ', max(imo_code)) into v_info from tos.ctpre_in_gate
    where container_key = p_item_key and hist_flg != 'Y';
    call tos.record_sent('sentItemDangerous', 'item', p_item_key, v_no, v_info, null, p_status, p_msg);
end//
create procedure top4.sentItemComments(p_item_key varchar(50), out p_status varchar(10), out p_msg varchar(400))
begin
    declare v_no, v_info varchar(400);
    select max(item_no) into v_no from tos.item where item_key = p_item_key;
    select concat(count(*), ' comments') into v_info from tos.item_comments where item_key = p_item_key;
    call tos.record_sent('sentItemComments', 'item', p_item_key, v_no, v_info, null, p_status, p_msg);
end//
create procedure top4.sentItemBehandle(p_item_key varchar(50), out p_status varchar(10), out p_msg varchar(400))
begin
    declare v_no varchar(50);
    select max(item_no) into v_no from tos.item where item_key = p_item_key;
    call tos.record_sent('sentItemBehandle', 'item', p_item_key, v_no, null, null, p_status, p_msg);
end//
create procedure top4.sentItemRSL(p_item_key varchar(50), out p_status varchar(10), out p_msg varchar(400))
begin
    declare v_no varchar(50);
    select max(item_no) into v_no from tos.item where item_key = p_item_key;
    call tos.record_sent('sentItemRSL', 'item', p_item_key, v_no, null, null, p_status, p_msg);
end//
create procedure top4.sentVessel(p_ves_id varchar(50), out p_status varchar(10), out p_msg varchar(400))
begin
    declare v_no, v_info varchar(400);
    select max(ves_id), concat('cutoff ', max(recv_ctr_cutoff_ts)) into v_no, v_info
    from tos.vessel_details where ves_id = p_ves_id;
    call tos.record_sent('sentVessel', 'vessel', p_ves_id, v_no, v_info, null, p_status, p_msg);
end//
create procedure top4.insertTruck(p_gate_seqs varchar(50), out p_status varchar(10), out p_msg varchar(400))
begin
    declare v_no, v_info varchar(400);
    select max(truck_id), concat('gate in ', max(gate_in_time)) into v_no, v_info
    from tos.ctpre_in_gate where gate_seqs = p_gate_seqs;
    call tos.record_sent('insertTruck', 'truck', p_gate_seqs, v_no, v_info, null, p_status, p_msg);
end//
create procedure top4.updateTruck(p_gate_seqs varchar(50), out p_status varchar(10), out p_msg varchar(400))
begin
    declare v_no, v_info varchar(400);
    select max(truck_id), concat('gate out ', max(gate_out_time)) into v_no, v_info
    from tos.ctpre_in_gate where gate_seqs = p_gate_seqs;
    call tos.record_sent('updateTruck', 'truck', p_gate_seqs, v_no, v_info, null, p_status, p_msg);
end//

-- topov2: job orders (IN order_no of invoice_header, OUT status, OUT message) and the PEB clearance.
create procedure topov2.send_job(p_proc varchar(100), p_jo varchar(50), out p_status varchar(10), out p_msg varchar(400))
begin
    declare v_no, v_info varchar(400);
    select max(order_no), concat('active to ', max(active_to_dt)) into v_no, v_info
    from tos.invoice_header where order_no = p_jo;
    call tos.record_sent(p_proc, 'job order', p_jo, v_no, v_info, null, p_status, p_msg);
end//
create procedure topov2.DoJobOrder(p_jo varchar(50), out p_status varchar(10), out p_msg varchar(400))
    call topov2.send_job('DoJobOrder', p_jo, p_status, p_msg)//
create procedure topov2.DoMaintainJobOrderWarkats(p_jo varchar(50), out p_status varchar(10), out p_msg varchar(400))
    call topov2.send_job('DoMaintainJobOrderWarkats', p_jo, p_status, p_msg)//
create procedure topov2.DoUpdateEPB(p_jo varchar(50), out p_status varchar(10), out p_msg varchar(400))
    call topov2.send_job('DoUpdateEPB', p_jo, p_status, p_msg)//
create procedure topov2.DoUpdateJobOrder(p_jo varchar(50), out p_status varchar(10), out p_msg varchar(400))
    call topov2.send_job('DoUpdateJobOrder', p_jo, p_status, p_msg)//
create procedure topov2.deleteJob(p_jo varchar(50), out p_status varchar(10), out p_msg varchar(400))
    call topov2.send_job('deleteJob', p_jo, p_status, p_msg)//
-- Writes the item's item_clossing_clearence row (pe_no = the PEB) and records the send.
create procedure topov2.clearNPETOPO(p_item_key varchar(50), p_peb varchar(50), p_user varchar(50),
                                     out p_status varchar(10), out p_msg varchar(400))
begin
    declare v_no varchar(50);
    select max(item_no) into v_no from tos.item where item_key = p_item_key;
    if v_no is not null then
        delete from tos.item_clossing_clearence where item_key = p_item_key;
        insert into tos.item_clossing_clearence (item_key, pe_no) values (p_item_key, p_peb);
    end if;
    call tos.record_sent('clearNPETOPO', 'item', p_item_key, v_no, concat_ws('', 'PEB ', p_peb), p_user, p_status, p_msg);
end//

-- TOPO_UPD_ITM: the terminal operating system's copy of an item (tos.topx_item), IN only.
-- Helper: the item's number; raises an error for an unknown item.
create procedure topo_upd_itm.item_no(p_item_key varchar(50), out p_no varchar(50))
begin
    declare v_msg varchar(200);
    select max(item_no) into p_no from tos.item where item_key = p_item_key;
    if p_no is null then
        set v_msg = concat_ws('', 'item ', p_item_key, ' not found');
        signal sqlstate '45000' set message_text = v_msg;
    end if;
end//
-- Helper: writes the item's topx_item row (adds it if there is none) with the item's number.
create procedure topo_upd_itm.put_item(p_item_key varchar(50))
begin
    declare v_no varchar(50);
    call topo_upd_itm.item_no(p_item_key, v_no);
    if exists (select 1 from tos.topx_item where item_key = p_item_key) then
        update tos.topx_item set item_no = v_no, upd_ts = now() where item_key = p_item_key;
    else
        insert into tos.topx_item (item_key, item_no, upd_ts) values (p_item_key, v_no, now());
    end if;
end//
create procedure topo_upd_itm.DOITEM(p_item_key varchar(50))
    call topo_upd_itm.put_item(p_item_key)//
create procedure topo_upd_itm.DOITEMACT(p_item_key varchar(50), p_act varchar(10))
begin
    declare v_no varchar(50);
    if p_act = 'D' then
        call topo_upd_itm.item_no(p_item_key, v_no);
        delete from tos.topx_item where item_key = p_item_key;
    else
        call topo_upd_itm.put_item(p_item_key);
        update tos.topx_item set act = p_act where item_key = p_item_key;
    end if;
end//
create procedure topo_upd_itm.DoConsolidate(p_item_key varchar(50), p_consol varchar(50))
begin
    call topo_upd_itm.put_item(p_item_key);
    update tos.topx_item set consol = p_consol where item_key = p_item_key;
end//
create procedure topo_upd_itm.DoDISCHARGE_LIST(p_item_key varchar(50), p_act varchar(10))
begin
    call topo_upd_itm.put_item(p_item_key);
    update tos.topx_item set disch_act = p_act where item_key = p_item_key;
end//

-- The payment (EPB number) sent to head office once; a second send of the same EPB fails.
create procedure pkg_pembayaran_std.KIRIM_PEMBAYARAN_KE_PUSAT(p_epb bigint)
begin
    declare v_msg varchar(200);
    if exists (select 1 from tos.topo_sent where proc_name = 'KIRIM_PEMBAYARAN_KE_PUSAT' and ref_key = p_epb) then
        set v_msg = concat_ws('', 'payment ', p_epb, ' already sent');
        signal sqlstate '45000' set message_text = v_msg;
    end if;
    call tos.record_sent_or_fail('KIRIM_PEMBAYARAN_KE_PUSAT', 'payment', p_epb, p_epb, 'to head office', null);
end//

-- The item's verified gross mass: the weight the gate's scale last read (wt_gate_map).
create procedure proc_item_vgm(p_item_key varchar(50), p_type varchar(10), p_username varchar(50),
                               p_gate_no varchar(50))
begin
    declare v_no, v_info varchar(400);
    select max(item_no) into v_no from item where item_key = p_item_key;
    select concat_ws('', p_type, ' VGM ', ifnull(max(weight), 0), ' at gate ', p_gate_no) into v_info
    from wt_gate_map where gate_no = p_gate_no;
    call record_sent_or_fail('proc_item_vgm', 'item', p_item_key, v_no, v_info, p_username);
end//

-- The item's gate in for delivery (IN item key, IN flag).
create procedure cbsgate.DoITEM_GATE_IN_DELIVERY(p_item_key varchar(50), p_flag varchar(10))
begin
    declare v_no varchar(50);
    select max(item_no) into v_no from tos.item where item_key = p_item_key;
    call tos.record_sent_or_fail('DoITEM_GATE_IN_DELIVERY', 'item', p_item_key, v_no,
                                 concat_ws('', 'gate in delivery ', p_flag), null);
end//
delimiter ;
